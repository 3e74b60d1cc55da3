/*
 * An empty public class with no fields or methods of its own.
 */
package com.miderix.rube;

public class RubeCustomProp
{
}
