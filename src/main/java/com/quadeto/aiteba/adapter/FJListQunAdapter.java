package com.quadeto.aiteba.adapter;

/**
 * The type of a list field of the discover screens (nothing fills it).
 */
public class FJListQunAdapter {
}
