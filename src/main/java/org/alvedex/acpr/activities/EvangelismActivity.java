/*
 * Shows the evangelism screen with a toolbar and one button that opens a web page through
 * Navigator.openUrl. On the first touch it pads the scrolling content by the button bar's height
 * so the content is not hidden behind it.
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

public class EvangelismActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evangelism);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    Button buttonWebsite = (Button) findViewById(R.id.button_launch_ehc_usa_website);
    buttonWebsite.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Navigator.openUrl(EvangelismActivity.this, "https://www.ministry-usa.example/");
      }
    });

  }

  /**
   * Padding is added to the content container so it does not get cut off by the button below.
   */
  @Override
  public void onUserInteraction() {
    super.onUserInteraction();

    LinearLayout view = (LinearLayout) findViewById(R.id.scrollview_content_container);
    // Zero bottom padding marks the view as not yet adjusted, which keeps later touches from
    // re-running this.
    if (view.getPaddingBottom() == 0) {
      LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container);
      // The measured height is available only after layout, which has happened by the time the
      // user can interact.
      int buttonHeight = buttonContainer.getMeasuredHeight();

      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
          view.getPaddingRight(), buttonHeight);
    }
  }
}
