/*
 * Fragment showing the same yuwendaojia_jiazheng_stands layout. Inflating with a null parent means
 * the layout root's parameters are not resolved against the container.
 */
package com.obveria.oto.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obveria.oto.R;

public class Yuwendaojia_jiazheng_switch_stands extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yuwendaojia_jiazheng_stands, null);
	}

}
