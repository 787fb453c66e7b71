/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.rendadex.callback;

public interface Marker
{

}
