/*
 * Displays the fields of one ResumeModel received as the serializable "model" extra;
 * ResumeListActivity puts that extra when an item is tapped. initData reads the model, and
 * initViews then inflates the layout, binds eight TextViews and fills them. Each field is written
 * only when its getter returns non-null. The left menu button closes the screen.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

public class ResumeDetailActivity extends BaseMenhuLeftRightActivity implements
		View.OnClickListener, Menhu3Constant {

	/**
	 * Set in initData; it must be set before initViews, because initViews fills the views from it.
	 */
	private ResumeModel model;
	
	private TextView name;
	private TextView intention;
	private TextView age;
	private TextView year;
	private TextView category;
	private TextView tel;
	private TextView email;
	private TextView content;

	@Override
	protected void initData() {
		model = (ResumeModel) getIntent().getSerializableExtra("model");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.resume_detail_activity);
		name = (TextView)findViewById(R.id.resume_name);
		intention = (TextView)findViewById(R.id.resume_intention);
		age = (TextView)findViewById(R.id.resume_age);
		year = (TextView)findViewById(R.id.resume_year);
		category = (TextView)findViewById(R.id.resume_category);
		tel = (TextView)findViewById(R.id.resume_tel);
		email = (TextView)findViewById(R.id.resume_email);
		content = (TextView)findViewById(R.id.resume_content);
		// The views are bound just above, so filling has to happen after the findViewById calls.
		handleResumeMessage(model);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.menu_left_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A null value leaves the view with its layout text. Work life goes to the year view, and the
	 * intended category goes to the category view.
	 */
	private void handleResumeMessage(ResumeModel entity) {
		
		String nickName = entity.getName();
		if (nickName != null) {
			name.setText(nickName);
		}
		
		String age_temp = entity.getAge();
		if (age_temp != null) {
			age.setText(age_temp);
		}
		
		String intention_temp = entity.getIntention();
		if (intention_temp != null) {
			intention.setText(intention_temp);
		}
		
		String work_life = entity.getWork_life();
		if (work_life != null) {
			year.setText(work_life);
		}
		
		String categoryName = entity.getIntent_category();
		if (categoryName != null) {
			category.setText(categoryName);
		}
		
		String telStr = entity.getTel();
		if (telStr != null) {
			tel.setText(telStr);
		}
		
		String emailStr = entity.getEmail();
		if (emailStr != null) {
			email.setText(emailStr);
		}
		
		String intro = entity.getIntro();
		if (intro != null){
			content.setText(intro);
		}
	}
}
