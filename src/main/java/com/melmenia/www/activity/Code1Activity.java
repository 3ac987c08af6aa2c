package com.melmenia.www.activity;

/**
 * The door pass of the lock page: CodeActivity with its default title and text.
 */
public class Code1Activity extends CodeActivity {
}
