/*
 * An empty package-private class with no fields or methods.
 */
package com.brararen.view;

class EmptyViewMarker {
}
