/*
 * Declares a package-private class with no fields or methods.
 */
package com.brararen.util2;

class EmptyPlaceholder {
}
