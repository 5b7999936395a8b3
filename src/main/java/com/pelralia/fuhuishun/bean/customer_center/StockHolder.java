/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelralia.fuhuishun.bean.customer_center;

public class StockHolder {
}
