/*
 * Shows a metro station as an icon beside its name in a horizontal, vertically centred row
 * inflated from metro_display_view. setMetroStation stores the station and redraws it: the red
 * metro marker is used when the station's lines contain "red", and the other marker otherwise.
 */
package org.alvedex.acpr.customviews;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.MarkerIcons;
import app.model.MetroStation;

import org.alvedex.acpr.R;

public class MetroStationView extends LinearLayout {

    private ImageView stationImage;
    private TextView stationName;
    private MetroStation station;

    public MetroStationView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated directly into this view, so the image and text are found with this view's
        // findViewById.
        inflater.inflate(R.layout.metro_display_view, this);

        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        stationImage = (ImageView) findViewById(R.id.metrostation_image);
        stationName = (TextView) findViewById(R.id.metrostation_text);
    }

    private void updateView() {
        // A null station leaves the current image and text unchanged.
        if (station != null) {
            if (station.getLines().contains("red")) {
                // A station with "red" among several lines still gets the red marker, because that
                // check comes first.
                stationImage.setImageBitmap(MarkerIcons.loadSmallBitmap(getContext(), R.drawable.metro_red));
            } else {
                stationImage.setImageBitmap(MarkerIcons.loadSmallBitmap(getContext(), R.drawable.metro_ogb));
            }
            stationName.setText(station.getName());
        }
    }

    public void setMetroStation(MetroStation metroStation) {
        this.station = metroStation;
        updateView();
    }
}
