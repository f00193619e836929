/*
 * Shows the instructions screen with a toolbar and a start button that closes it. On the first
 * touch it pads the scrolling content by the button bar's height so the content is not hidden
 * behind it.
 */
package org.alvedex.acpr.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.alvedex.acpr.R;

public class InstructionsActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_instructions);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    Button button = (Button) findViewById(R.id.button_start);
    button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Finishing returns to whichever activity opened this screen; no result or data is sent
        // back.
        finish();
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
    // Only a zero bottom padding triggers the change, so the height is applied once, on the first
    // interaction.
    if (view.getPaddingBottom() == 0) {
      LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container);
      int buttonHeight = buttonContainer.getMeasuredHeight();

      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
          view.getPaddingRight(), buttonHeight);
    }
  }
}
