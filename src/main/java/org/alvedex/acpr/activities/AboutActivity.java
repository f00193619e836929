/*
 * Shows the about screen with a toolbar as the action bar and three buttons, each opening a web
 * page through Navigator.openUrl. On the first user interaction it pads the bottom of the
 * scrolling content by the button bar's measured height, so the last content can scroll clear of
 * the buttons.
 */
package org.alvedex.acpr.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helper.Navigator;

import org.alvedex.acpr.R;

public class AboutActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // setSupportActionBar throws IllegalStateException if the activity's theme already supplies an
    // action bar, so the layout toolbar relies on a theme without one.
    setSupportActionBar(toolbar);

    final Button buttonProjectWebsite = (Button) findViewById(R.id.button_launch_ACPR_website);
    final Button buttonOrganizationWebsite  = (Button) findViewById(R.id.button_launch_EHC_website);
    final Button buttonPrivacyPolicy = (Button) findViewById(R.id.button_launch_privacy_policy);

    buttonProjectWebsite.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Navigator.openUrl(AboutActivity.this, "http://www.prayer-ride.example/");
      }
    });
    buttonOrganizationWebsite.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Navigator.openUrl(AboutActivity.this, "http://www.outreach.example/");
      }
    });
    buttonPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Navigator.openUrl(AboutActivity.this, "https://www.outreach.example/privacy-policy");
      }
    });


  }

  /**
   * Padding is added to the content container so it does not get cut off by the buttons below.
   */
  @Override
  public void onUserInteraction() {
    super.onUserInteraction();

    LinearLayout view = (LinearLayout) findViewById(R.id.scrollview_content_container);
    // A bottom padding of 0 means the view has not been padded yet, so the padding is applied
    // once. If the layout already sets a nonzero bottom padding, nothing changes.
    if (view.getPaddingBottom() == 0) {
      LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container);
      // The height is read here rather than in onCreate because views have no measured size until
      // layout runs. By the first touch the screen has been laid out. For example, a 144 px button
      // bar gives 144 px of bottom padding.
      int buttonHeight = buttonContainer.getMeasuredHeight();

      // The left, top and right padding are passed back unchanged, so only the bottom edge is
      // altered.
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
          view.getPaddingRight(), buttonHeight);
    }
  }
}
