package com.rendadex.entity;

/**
 * A photo of a post being published.
 */
public class PhotoNature {
}
