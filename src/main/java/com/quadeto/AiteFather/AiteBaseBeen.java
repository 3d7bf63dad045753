/*
 * An empty serializable base class that also implements reflection's Type interface.
 */
package com.quadeto.AiteFather;

import java.io.Serializable;
import java.lang.reflect.Type;

public class AiteBaseBeen implements java.lang.reflect.Type,Serializable {

}
