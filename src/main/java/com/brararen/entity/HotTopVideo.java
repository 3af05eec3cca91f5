package com.brararen.entity;

import java.io.Serializable;

/**
 * An entry of HotRecommendInfos.hotTops, which the toplist answer does not fill.
 */
public class HotTopVideo implements Serializable {
}
