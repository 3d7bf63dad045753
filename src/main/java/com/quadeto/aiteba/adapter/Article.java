/*
 * Declares an empty public class with no fields or methods.
 */
package com.quadeto.aiteba.adapter;

public class Article {
}
