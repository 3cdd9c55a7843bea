/*
 * Declares an empty public class with no members of its own.
 */
package com.lansario.utilities;

public class NetworkClient {
}
