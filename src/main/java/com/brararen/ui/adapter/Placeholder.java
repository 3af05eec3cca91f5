/*
 * Empty class with no members or behaviour.
 */
package com.brararen.ui.adapter;

class Placeholder {
}
