/*
 * Shows recommended subjects as "#title" tags in a flow layout. It falls back to a tappable error
 * line when loading fails. onCreateView requests the recommendations straight away, and
 * SubjectLoadCallback later calls showRecommends, showLoadError or hideContent. Each tag's click
 * goes to SubjectItemClickListener with its subject, and the tag stores the bare title as its view
 * tag.
 */
package com.cynotro.pingo.subject;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.tag.FlowLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.subject2.RecommendSubjectRequest;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

public class SubjectRecommendFragment extends BaseFragment {

	private View rootView;
	private FlowLayout tagLayout;
	private TextView errorText;

	TextView recommendTips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_search_subject, null);
		
		// initListeners reads tagLayout and errorText, so it must run after initViews has found
		// them.
		initViews();
        initListeners();
        initData();
		
		return rootView;
	}
	
	private void initViews() {
		recommendTips = (TextView) rootView.findViewById(R.id.subjects_tips);
		tagLayout = (FlowLayout) rootView.findViewById(R.id.search_words);
		errorText = (TextView) rootView.findViewById(R.id.recommend_error_text);
	}
	
	private void initListeners() {
		tagLayout.setOnTouchListener(new SubjectTouchListener(this));
		errorText.setOnClickListener(new SubjectClickListener(this));
	}
	
    private void initData() {
        loadRecommends();
        String errorTips = ResourceUtils.getString(R.string.search_fail);
        SpannableStringBuilder ssb = new SpannableStringBuilder(errorTips);
        // Colours the characters at indexes 7 up to 9 of the failure string. A string resource
        // shorter than 9 characters would make setSpan throw.
        ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.com_text_lk)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorText.setText(ssb);
    }
    
	final void loadRecommends() {
	    RecommendSubjectRequest request = new RecommendSubjectRequest();
	    RecommendSubjectRequest.RecommendSubjectParams params = new RecommendSubjectRequest.RecommendSubjectParams();
	    params.dataType = 0;
	    request.sendRequest(params, new SubjectLoadCallback(this));
	}
	
	final void showLoadError() {
		tagLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * This hides both the tag layout and the error text, so neither the tags nor the error shows.
	 */
	final void hideContent() {
		tagLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
	}

	void showRecommends(List<SubjectDetail> subjects) {
		// Old tags are removed first, so loading again replaces the tags instead of adding
		// duplicates. The list passed in must be non-null.
		tagLayout.removeAllViews();
		tagLayout.setVisibility(View.VISIBLE);
		
		for (SubjectDetail subject : subjects) {
			TextView textView = createTagView(subject);
			tagLayout.addView(textView);
		}
		errorText.setVisibility(View.GONE);
	}
	
	private TextView createTagView(SubjectDetail subject){
		TextView textView = new TextView(AppContext.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimen(R.dimen.subject_recommend_item_height));
		// The left margin and the bottom margin come from dimensions, and the bottom margin uses
		// the dimension named margin_top. The height is fixed and the width wraps the text.
		params.setMargins(ResourceUtils.getDimen(R.dimen.subject_recommend_item_margin_left), 0, 0, ResourceUtils.getDimen(R.dimen.subject_recommend_item_margin_top));
		textView.setLayoutParams(params);
		
		textView.setText("#" + subject.title);
		// The display text has a leading "#", but the view tag holds the plain title, so code that
		// reads the tag gets it without the prefix.
		textView.setTag(subject.title);
		
		// The size is applied in raw pixels, the unit the dimension lookup is used in here.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.com_text_fs));
		textView.setTextColor(ResourceUtils.getColor(R.color.com_text_tx2));
		LayoutParamsUtils.setBackground(textView, ResourceUtils.getDrawable(R.drawable.bg_subject_item_selector));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		textView.setOnClickListener(new SubjectItemClickListener(this, subject));
		return textView;
	}
	
}
