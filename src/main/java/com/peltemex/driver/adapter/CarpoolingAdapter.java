/*
 * Shows the stops of a carpool route as list rows, one CarpoolingAddDetail per row. Rows come from
 * CommonAdapter.getView, which inflates carpooling_listview_item only when no recycled row is
 * available and then calls onBindViewHolder for every row. The row position picks the marker icon,
 * the navigation label and whether the connecting line shows. Optional fields from getExtraInfo
 * show only when they are non-empty. Tapping the navigation text reads the current fix from the
 * LocationManager singleton. It then opens either an external map app chosen in
 * SharedPreferencesHelper, or the in-app GPSNaviActivity.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.GPSNaviActivity;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.utils.OpenNavigationUtils;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;

public class CarpoolingAdapter extends CommonAdapter<CarpoolingAddDetail> {
    /**
     * This constructor leaves mList null, so getCount returns 0 until setDatas supplies the stops.
     */
    public CarpoolingAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.carpooling_listview_item, parent);
    }

    int TypeCode = 0;

    public void setTypeCode(int TypeCode) {
        this.TypeCode = TypeCode;
    }

    @Override
    public void onBindViewHolder(View view, final CarpoolingAddDetail model, int position, int viewType) {
        // ViewHolder.get caches each lookup in the row's tag, so a recycled row skips findViewById
        // on later binds.
        ImageView mImgStartLocation = ViewHolder.get(view, R.id.CarpoolingImgStartLoc);
        ImageView linesPoints =  ViewHolder.get(view, R.id.lines_poines);
        TextView mTxtStartLocation = ViewHolder.get(view, R.id.CarpoolingtxtStartLoc);
        TextView mTxtStartDetailLocation = ViewHolder.get(view, R.id.CarpoolingtxtStartDetailLoc);
        TextView status = ViewHolder.get(view, R.id.status);
        TextView serviceTime = ViewHolder.get(view, R.id.super_bus_time);
        TextView customName = ViewHolder.get(view, R.id.super_bus_name);
        TextView super_bus_pcs = ViewHolder.get(view, R.id.super_bus_pcs);
        TextView superPeoplePcs = ViewHolder.get(view, R.id.super_people_pcs);
        TextView mNavigation = ViewHolder.get(view, R.id.CarpoolingtxtStartDetailNavigation);
        // A null model skips every setter below, so a recycled row keeps whatever it showed for
        // its previous stop.
        if (null != model) {
            if (!TextUtils.isEmpty(model.getPosition())) {
                mTxtStartLocation.setText(model.getPosition());
            } else {
                // The text is cleared explicitly because a recycled row would otherwise still show
                // the previous stop's name.
                mTxtStartLocation.setText("");
            }
            if (!TextUtils.isEmpty(model.getAddrDetail())) {
                mTxtStartDetailLocation.setVisibility(View.VISIBLE);
                mTxtStartDetailLocation.setText(model.getAddrDetail());
            } else {
                mTxtStartDetailLocation.setVisibility(View.GONE);
            }
            // With three stops, row 0 gets the start marker and pickup label, row 2 the end marker
            // and row 1 the path marker. With one stop, 0 is also getCount()-1, but the first
            // branch wins, so it shows the start marker.
            if (position == 0){
                mImgStartLocation.setBackgroundResource(R.drawable.start_location);
                mNavigation.setText("导航到接乘客地点");
            }else if (position == getCount()-1){
                mImgStartLocation.setBackgroundResource(R.drawable.end_location);
                mNavigation.setText("导航到目的地");
            }else {
                mImgStartLocation.setBackgroundResource(R.drawable.icon_path_poi);
                mNavigation.setText("导航到目的地");

            }
            // The connecting line leads to the next stop, so it is hidden on the last row only,
            // including a single-stop list.
            if (position == getCount()-1){
                linesPoints.setVisibility(View.GONE);

            }else {
                linesPoints.setVisibility(View.VISIBLE);

            }

            if (null != model.getExtraInfo()) {
                if (!TextUtils.isEmpty(model.getExtraInfo().getServiceTime())) {
                    serviceTime.setVisibility(View.VISIBLE);
                    serviceTime.setText(model.getExtraInfo().getServiceTime());
                } else {
                    serviceTime.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getExtraInfo().getCustomName())) {
                    customName.setVisibility(View.VISIBLE);
                    customName.setText(model.getExtraInfo().getCustomName());
                } else {
                    customName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getExtraInfo().getLuggage())) {
                    super_bus_pcs.setVisibility(View.VISIBLE);
                    super_bus_pcs.setText(model.getExtraInfo().getLuggage());
                } else {
                    super_bus_pcs.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getExtraInfo().getStatusName())) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(model.getExtraInfo().getStatusName());
                } else {
                    status.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getExtraInfo().getSeatNumDesc())) {
                    superPeoplePcs.setVisibility(View.VISIBLE);
                    superPeoplePcs.setText(model.getExtraInfo().getSeatNumDesc());
                } else {
                    superPeoplePcs.setVisibility(View.GONE);
                }
            }else {
                // Without extra info, all five optional views are hidden so a recycled row cannot
                // show another stop's details.
                serviceTime.setVisibility(View.GONE);
                customName.setVisibility(View.GONE);
                super_bus_pcs.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
                superPeoplePcs.setVisibility(View.GONE);
            }

            // A new listener is set on each bind and captures this row's model, replacing the
            // listener left from the row's previous stop.
            mNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AMapLocation mCurrentLocation= LocationManager.getInstance().getGDLocation();
                    // If there is no location fix yet, the tap does nothing.
                    if (mCurrentLocation != null){
                        // When external navigation is on, the stored choice decides the app: empty
                        // shows a toast asking for the setting, "gaodewz" goes to routeplanToNavi
                        // and "baiduwz" to openBaiduMap2. Any other value does nothing.
                        if (SettingsPrefHelper.readExternalNavigatioSet()) {
                            if (TextUtils.isEmpty(SharedPreferencesHelper.getSettingDaoHang())){
                                ToastUtil.showShort("设置外置导航选项");
                            }else {
                                if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")){
                                    // Only the destination and an empty address are passed on this
                                    // path; the current location is not used.
                                    routeplanToNavi(model.getLatitude(), model.getLongitude(),"");
                                }else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")){
                                    OpenNavigationUtils.openBaiduMap2(mContext, mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), model.getLatitude(), model.getLongitude());
                                }
                            }

                        } else {
                            // The in-app route gets both ends: the current fix as start and the
                            // stop as end.
                            neizhiplanToNavi( mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), model.getLatitude(), model.getLongitude());

                        }
                    }
                }
            });
        }
    }

    /**
     * Only reorders the arguments into openGaoDeMap2's order: context, address, latitude,
     * longitude.
     */
    private void routeplanToNavi(double lat, double lon,String address) {
        OpenNavigationUtils.openGaoDeMap2(mContext, address, lat, lon);
    }

    /**
     * The start goes in as sX/sY and the end as eX/eY, latitude in X and longitude in Y. Any
     * reader of these extras must use the same keys and order.
     */
    private void neizhiplanToNavi(double st_lat, double st_lon, double end_lat, double end_lon) {
        Intent intent=new Intent(mContext, GPSNaviActivity.class);
        intent.putExtra("sX",st_lat);
        intent.putExtra("sY",st_lon);
        intent.putExtra("eX",end_lat);
        intent.putExtra("eY",end_lon);
        mContext.startActivity(intent);
    }
}
