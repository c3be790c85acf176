/*
 * Shows the edit-treasure screen with a 删除 label in the title bar, and opens
 * PreciousInformationActivity when either the treasure image or its name is tapped.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/** 编辑宝物 */
public class EditorTreasuresActivity extends BaseFunctionActivity
{
	private ImageView editorTreasures_toBaowu_img;
	private TextView editorTreasures_name_text;	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView()
	{
		BaseSetContentView(R.layout.editor_treasures);
		setBaseTitle("编辑宝物");
		setBaseRightView("删除");
		// Views are looked up with findViewById and explicit casts, not the $ helper the other
		// screens use. Both ids must exist in editor_treasures.
		editorTreasures_toBaowu_img=(ImageView) findViewById(R.id.editorTreasures_toBaowu_img);
		editorTreasures_name_text=(TextView) findViewById(R.id.editorTreasures_name_text);
	}
	@Override
	protected void initEvent()
	{
		editorTreasures_toBaowu_img.setOnClickListener(this);
		editorTreasures_name_text.setOnClickListener(this);
	}
	@Override
	protected void widgetClick(View v)
	{
		switch(v.getId()){
		// Both cases start the same screen with no extras, so it is told nothing about which view
		// was tapped.
		case R.id.editorTreasures_name_text:
			startActivity(new Intent(this,PreciousInformationActivity.class));
			break;
		case R.id.editorTreasures_toBaowu_img:
			startActivity(new Intent(this,PreciousInformationActivity.class));
			break;
		}
	}
}
