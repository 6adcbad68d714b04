/*
 * Declares an empty Activity subclass that adds no behaviour of its own.
 */
package com.up.digitalservices.projectone;

import android.app.Activity;

public class Registration extends Activity {}
