/*
 * Confirmation page shown after a recovery request succeeds for an email account. Its confirm
 * button leads to the login screen and its header back button to the registration screen, and each
 * closes this page.
 */
package com.zenririo.userCenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.baseActivity;

public class usercenterFindPasswordByEmail extends baseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_findpassword_email_sure);

		InitView();
	}

	private void InitView() {// 初始化右按钮和中标题
		InitHead("找回密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent=new Intent(usercenterFindPasswordByEmail.this,userCenterRegisterAccountActivity.class);
                startActivity(intent);
				finish();
			}
		});


		findViewById(R.id.btn_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// finish() after starting login keeps this page out of the back stack.
						Intent intent=new Intent(usercenterFindPasswordByEmail.this,userCenterLogin.class);
						startActivity(intent);
						finish();
					}

				});



	}
}
