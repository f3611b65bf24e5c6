/*
 * Displays a titled block of text passed in through start, highlighting every keyword the caller
 * wrapped between #### and **** markers. onCreate reads both extras, strips the markers, and
 * colours and enlarges each marked keyword before setting the text. The title is applied later,
 * when the options menu is built.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

import org.apache.commons.lang3.StringUtils;

public class AgreementActivity extends BaseActivity2 {

    private ZMTextView contentView;

    private String title;
    private String content;

    public static void start(Context context, String contentTitle, String contentString){

        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("title", contentTitle);
        intent.putExtra("content", contentString);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_agreement);

        bindViews();
        loadData();
    }

    private void bindViews(){
        contentView = (ZMTextView) findViewById(R.id.agreement_tv);
    }

    private void loadData(){

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        applyHighlights();

    }

    private void applyHighlights(){

        // Keywords are collected first because the markers are removed on the next lines; a ####
        // with no closing **** yields no keyword but is still stripped.
        String[] result = StringUtils.substringsBetween(content, "####", "****");

        content = StringUtils.replace(content, "####", "");
        content = StringUtils.replace(content, "****", "");
        // Example: "Read ####Terms**** now" becomes "Read Terms now" with keyword "Terms", found
        // at index 5 and spanned over 5 to 10.
        SpannableString spannableString = new SpannableString(content);
        
        
        if(result != null) {
        	// Each search starts after the previous match. This stops a keyword that also occurs
        	// earlier in the text from matching there.
        	int searchFromIndex = 0;
        	for(String hightlightKeyword : result){
        		
        		searchFromIndex= StringUtils.indexOf(content, hightlightKeyword,searchFromIndex);
        		// A miss leaves the index at -1, which the next indexOf treats as a start of 0.
        		if(searchFromIndex != StringUtils.INDEX_NOT_FOUND) {
        			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#527392")),searchFromIndex, searchFromIndex + hightlightKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			spannableString.setSpan(new RelativeSizeSpan(1.1f), searchFromIndex, searchFromIndex + hightlightKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			// Moving past the match keeps a repeated keyword from landing on the same span
        			// again.
        			searchFromIndex += hightlightKeyword.length();
        		

        		}
        	}
        }
        
        contentView.setText(spannableString);
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Uses the title read in loadData, which onCreate has already run.
        setTitleText(title);
        return super.onCreateOptionsMenu(menu);
    }

}
