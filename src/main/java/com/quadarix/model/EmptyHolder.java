/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.quadarix.model;

public class EmptyHolder 
{
}
