/*
 * Shows pick-up service info for a PickStationModel HlServiceInfoModel. setData fills the title
 * from HTML and shows each of two link rows only when its value is non-empty; tapping those rows
 * opens a web page or an image preview. The close icon always dismisses, while the OK button runs
 * the callback registered with setPickUpServiceCallBack and then dismisses.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.ImagePreviewActivity;
import com.peltemex.driver.models.PickStationModel;

public class PickUpServiceDialog extends Dialog implements View.OnClickListener {

  private TextView pickUpServiceTitle,pickUpServiceName,pickUpServiceOkBtn;
  private RelativeLayout pickUpServiceAddressRL,pickUpServiceTerminologyStandardRl;
  private ImageView pickUpServiceCloseImage;
  private PickStationModel.Data.HlServiceInfoModel hlServiceInfoModel;
  private Context context;

  public PickUpServiceDialog(Context context) {
    super(context, R.style.CommonDialog);
    this.init(context);
  }

  private void init(Context context){
    this.context=context;
    this.setContentView(R.layout.pick_up_service_dialog_layount);
    pickUpServiceTitle = (TextView) findViewById(R.id.pick_up_title);
    pickUpServiceCloseImage = (ImageView) findViewById(R.id.pick_up_service_close);
    pickUpServiceName = (TextView) findViewById(R.id.pick_up_service_name);
    pickUpServiceTerminologyStandardRl = (RelativeLayout) findViewById(R.id.pick_up_service_terminology_standard_rl);
    pickUpServiceAddressRL = (RelativeLayout) findViewById(R.id.pick_up_service_address_rl);
    pickUpServiceOkBtn = (TextView) findViewById(R.id.pick_up_service_ok_btn);
    // pickUpServiceClickListener is a field initializer, which Java runs before the constructor
    // body calls init(), so it is already non-null here.
    pickUpServiceOkBtn.setOnClickListener(pickUpServiceClickListener);
    pickUpServiceAddressRL.setOnClickListener(this);
    pickUpServiceTerminologyStandardRl.setOnClickListener(this);
    pickUpServiceCloseImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

  }
  /**
   * The model must be non-null, and it is kept for onClick. Example: an empty url with a non-empty
   * service direction leaves only the terminology row visible.
   */
  public void setData(PickStationModel.Data.HlServiceInfoModel hlServiceInfoModel){
    this.hlServiceInfoModel=hlServiceInfoModel;
    if(!TextUtils.isEmpty(hlServiceInfoModel.getStationDesc())){
      pickUpServiceTitle.setText(Html.fromHtml(hlServiceInfoModel.getStationDesc()));
    }else{
      // Reset explicitly so that reusing the dialog with a model lacking a description clears the
      // previous text.
      pickUpServiceTitle.setText("");
    }

    if(!TextUtils.isEmpty(hlServiceInfoModel.getUrl())){
      pickUpServiceAddressRL.setVisibility(View.VISIBLE);
    }else{
      pickUpServiceAddressRL.setVisibility(View.GONE);
    }

    if(!TextUtils.isEmpty(hlServiceInfoModel.getServiceDirection())){
      pickUpServiceTerminologyStandardRl.setVisibility(View.VISIBLE);
    }else{
      pickUpServiceTerminologyStandardRl.setVisibility(View.GONE);
    }
  }
  private PickUpServiceCallBack pickUpServiceCallBack;
  private View.OnClickListener pickUpServiceClickListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Without a registered callback, the OK button neither calls anything nor dismisses.
      if(pickUpServiceCallBack!=null){
        pickUpServiceCallBack.pickUpServiceCallBack();
        dismiss();
      }
    }
  };
  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.pick_up_service_address_rl:
        // Both rows do nothing until setData has stored a model. A row hidden by setData cannot be
        // tapped, so its value is non-empty when this is reached.
        if(hlServiceInfoModel!=null){
          Bundle data = new Bundle();
          // Puts a fixed label and the model's url into the bundle handed to
          // DetectResultContainerActivity, together with the WEB_FRAGMENT page type.
          data.putString("key_type_param1","\u63a5\u673a\u6307\u5f15");
          data.putString("key_type_param2",hlServiceInfoModel.getUrl());
          DetectResultContainerActivity.startA(data, DetectResultContainerActivity.ResultPageType.WEB_FRAGMENT);
        }
        break;
      case R.id.pick_up_service_terminology_standard_rl:
        if(hlServiceInfoModel!=null){
          // Uses the context given to the constructor; the service direction value is sent as the
          // url extra with type "1".
          Intent intent=new Intent(context, ImagePreviewActivity.class);
          intent.putExtra("url",hlServiceInfoModel.getServiceDirection());
          intent.putExtra("type","1");
          context.startActivity(intent);
        }
        break;
    }
  }

  public interface PickUpServiceCallBack{
    public void pickUpServiceCallBack();
  }
  public void setPickUpServiceCallBack(PickUpServiceCallBack CallBack){
    this.pickUpServiceCallBack=CallBack;
  }
}
