/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.quadeto.aiteba.aitebabeen;

import java.io.Serializable;

public class AiServiceGroupBeen implements Serializable {
}
