/*
 * Full-screen filter overlay that lets the user pick a sex filter (all, male or female) and a
 * location level (city or country), marking each pick by showing one check image. The constructors
 * inflate the layout and give each row, the confirm and dismiss texts and the overlay background a
 * separate listener object that receives this view. The host seeds the marks with showSexFilter
 * and showLocationLevel, which also store the value. The plain setters store a value without
 * touching the marks, the getters return whatever was stored last, and SelectListener carries
 * confirm and cancel back to the host.
 */
package com.cynotro.pingo.alive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.filter.FilterCache;
import com.cynotro.pingo.commonview.sexfilter.SexFilter;

public class AliveSelectLayout extends RelativeLayout {

    private View sexAllLayout;
    private ImageView sexAllImage;
    private View sexMaleLayout;
    private ImageView sexMaleImage;
    private View sexFemaleLayout;
    private ImageView sexFemaleImage;
    private View cityLayout;
    private ImageView cityImage;
    private View countyLayout;
    private ImageView countryImage;
    private TextView okText;
    private TextView dismissText;

    /**
     * Current picks, read back through the getters; null until a show or set call stores a value.
     */
    private SexFilter sexFilter;
    private FilterCache.LocationLevel locationLevel;

    public AliveSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AliveSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AliveSelectLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating into this view with the default attachToRoot makes the layout's views children
        // of this view, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_alive_more, this);
        // semi-transparent black overlay
        setBackgroundColor(0x7f000000);

        sexAllLayout = findViewById(R.id.sex_all_ly);
        sexAllImage = (ImageView)findViewById(R.id.sex_all_select_image);
        sexMaleLayout = findViewById(R.id.sex_male_ly);
        sexMaleImage = (ImageView)findViewById(R.id.sex_male_select_image);
        sexFemaleLayout = findViewById(R.id.sex_female_ly);
        sexFemaleImage = (ImageView)findViewById(R.id.sex_female_select_image);
        cityLayout = findViewById(R.id.loc_city_ly);
        cityImage = (ImageView)findViewById(R.id.loc_city_select_image);
        countyLayout = findViewById(R.id.loc_county_ly);
        countryImage = (ImageView)findViewById(R.id.loc_country_select_image);
        okText = (TextView)findViewById(R.id.select_ok_text);
        dismissText = (TextView)findViewById(R.id.quit_and_dismiss_text);

        bindListeners();
    }

    private void bindListeners(){
        sexAllLayout.setOnClickListener(new SexAllClickListener(this));
        sexMaleLayout.setOnClickListener(new SexMaleClickListener(this));
        sexFemaleLayout.setOnClickListener(new SexFemaleClickListener(this));
        cityLayout.setOnClickListener(new CityClickListener(this));
        countyLayout.setOnClickListener(new CountryClickListener(this));
        okText.setOnClickListener(new SelectOkClickListener(this));
        dismissText.setOnClickListener(new SelectDismissClickListener(this));
        // The overlay listens too, so a tap that no clickable child takes, such as one on the
        // dimmed area, reaches a listener of its own.
        this.setOnClickListener(new SelectBackgroundClickListener(this));
    }

    /**
     * Stores the value only; the check images keep showing the previous pick until showSexFilter
     * runs.
     */
    public void setSexFilter( SexFilter filter ) {
        this.sexFilter = filter;
    }

    public void setLocationLevel( FilterCache.LocationLevel level ) {
        this.locationLevel = level;
    }

    public SexFilter getSexFilter() {
        return this.sexFilter;
    }

    public FilterCache.LocationLevel getLocationLevel() {
        return this.locationLevel;
    }

    public void showSexFilter( SexFilter filter ) {
        // All three marks are cleared first, so at most one stays visible, and a value with no
        // case below leaves none shown. A null filter throws NullPointerException at the switch.
        sexAllImage.setVisibility(GONE);
        sexFemaleImage.setVisibility(GONE);
        sexMaleImage.setVisibility(GONE);

        switch ( filter ) {
            case All:
                sexAllImage.setVisibility(VISIBLE);
                break;
            case Female:
                sexFemaleImage.setVisibility(VISIBLE);
                break;
            case Male:
                sexMaleImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        this.sexFilter = filter;
    }

    public void showLocationLevel( FilterCache.LocationLevel level ) {
        // Only COUNTRY and CITY have a mark, so any other level leaves both hidden but is still
        // stored. These use INVISIBLE, so the images keep their space, unlike the sex marks above.
        cityImage.setVisibility(INVISIBLE);
        countryImage.setVisibility(INVISIBLE);

        switch ( level ) {
            case COUNTRY:
                countryImage.setVisibility(VISIBLE);
                break;
            case CITY:
                cityImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        this.locationLevel = level;
    }

    public void setSelectListener( SelectListener listener ) {
        this.selectListener = listener;
    }

    /**
     * Package-private, so listener classes in this package can reach it without a getter; null
     * until setSelectListener is called.
     */
    SelectListener selectListener;

    public interface SelectListener {
        public void onConfirm();
        public void onCancel();
    }
}
