/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.melmenia.www.model;

public class BannerBean{
}
