/*
 * A final, empty class that declares no fields or methods.
 */
package com.sydarel.teachpal;

public final class Constants {
}
