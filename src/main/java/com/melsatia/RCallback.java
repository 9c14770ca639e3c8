/*
 * Serializable callback that receives an activity's request code, result code and result Intent.
 */
package com.melsatia;

import android.content.Intent;

import java.io.Serializable;

public interface RCallback extends Serializable{
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
