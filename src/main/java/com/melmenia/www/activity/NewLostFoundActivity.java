/*
 * Declares an empty class with no members; nothing here runs.
 */
package com.melmenia.www.activity;

public class NewLostFoundActivity {
}
