/*
 * Builds the rows of an order list. Each row shows the order number, item count, total amount and
 * a status label looked up in the integer-keyed map, then one inflated sub-view per product in the
 * order. The order's status string also decides which two bottom buttons appear and what they do:
 * cancel or pay, refund, confirm receipt or track shipping, refund or review, delete, or no
 * buttons at all. Confirmations go through a dialog built by showDialog, and the actions either
 * call back into the hosting OrderManagementActivity or start other activities.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;
import com.melretro.cstone.yicaisg.ui.ApplyRefundActivity;
import com.melretro.cstone.yicaisg.ui.CheckLogisticsActivity;
import com.melretro.cstone.yicaisg.ui.ImmediateEvaluationActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.weight.ListViewForScrollView;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AllOrderAdapter extends BaseAdapter {
    /**
     * Caches a row's child views so a recycled convertView skips the id lookups; each row view
     * keeps its holder as its tag.
     */
    static final class ViewHolder {
        public RelativeLayout orderAdapter_headLine;
        public TextView orderAdapter_number_text;
        public TextView orderAdapter_num_text;
        public TextView orderAdapter_money_text;
        public TextView orderAdapter_status_text;
        public ListViewForScrollView ola_list;
        public LinearLayout orderAdapter_bottom_LL;
        public LinearLayout oaa_product_detail_ll;
        public ImageView orderAdapter_bottomImg2;
        public ImageView orderAdapter_bottomImg1;
    }

    private ArrayList<GetOrderListBean> list;
    private OrderManagementActivity activity;
    /**
     * Holds the status parsed by the most recent getView call; setBottomBtn reads the status
     * string from the bean instead of this field.
     */
    private int state;
    /**
     * Maps a numeric order status to the label shown in the row; a status with no entry looks up
     * null.
     */
    private LinkedHashMap<Integer, String> map;


    public AllOrderAdapter() {
        super();
    }

    /**
     * The context is cast to OrderManagementActivity, so passing any other Context throws
     * ClassCastException here.
     */
    public AllOrderAdapter(Context context, ArrayList<GetOrderListBean> list, LinkedHashMap<Integer, String> map) {
        super(context);
        this.activity = (OrderManagementActivity) context;
        this.list = list;
        this.map = map;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated only when none is offered for reuse; otherwise the cached holder
        // is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_all_adapter, null);
            holder.orderAdapter_headLine = $(convertView, R.id.orderAdapter_headLine);
            holder.orderAdapter_number_text = $(convertView, R.id.orderAdapter_number_text);
            holder.orderAdapter_num_text = $(convertView, R.id.orderAdapter_num_text);
            holder.orderAdapter_money_text = $(convertView, R.id.orderAdapter_money_text);
            holder.orderAdapter_status_text = $(convertView, R.id.orderAdapter_status_text);
            holder.orderAdapter_bottom_LL = $(convertView, R.id.orderAdapter_bottom_LL);
            holder.orderAdapter_bottomImg2 = $(convertView, R.id.orderAdapter_bottomImg2);
            holder.orderAdapter_bottomImg1 = $(convertView, R.id.orderAdapter_bottomImg1);
            holder.oaa_product_detail_ll = $(convertView, R.id.oaa_product_detail_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row, such as a non-numeric status making parseInt throw,
        // is printed and the row is returned partly filled.
        try {
            // The bar is made visible first because setBottomBtn hides it for status 606 and for
            // unknown statuses, and a recycled row would otherwise keep it hidden.
            holder.orderAdapter_bottom_LL.setVisibility(View.VISIBLE);
            holder.orderAdapter_number_text.setText("订单编号:" + list.get(position).getSn());
            // The status string is parsed to an int to act as the map key; for example "498"
            // becomes 498.
            state = Integer.parseInt(list.get(position).getStatus());
                holder.orderAdapter_status_text.setText(map.get(state));

            holder.orderAdapter_num_text.setText("共" + list.get(position).getTotal_count() + "件商品");
            holder.orderAdapter_money_text.setText(list.get(position).getTotal_amount() + "元");
            ArrayList<GetOrderListBean.Sonlist> sonList = list.get(position).getmSonlists();
            // Product sub-views are rebuilt on every bind; without clearing them, a recycled row
            // would keep the previous order's products and add the new ones after them.
            holder.oaa_product_detail_ll.removeAllViews();
            for (int i = 0; i < sonList.size(); i++) {
                View productView = inflater.inflate(R.layout.order_all_adapter_list, null);
                ImageView product_img = $(productView, R.id.orderAdapter_img);
                TextView product_title = $(productView, R.id.orderAdapter_title_text);
                TextView product_price = $(productView, R.id.orderAdapter_price_text);
                TextView product_count = $(productView, R.id.orderAdapter_count_text);
                product_title.setText(sonList.get(i).getName());
                product_price.setText("¥" + sonList.get(i).getPrice());
                product_count.setText("x" + sonList.get(i).getCount());
                // The tag is set to the picture URL and then compared with that same URL, so the
                // check passes whenever the URL is non-null and an image load starts for each
                // product.
                product_img.setTag(sonList.get(i).getPic());
                if (product_img.getTag() != null && product_img.getTag().equals(sonList.get(i).getPic())) {
                    new ImageAsyncTask(context, product_img, sonList.get(i)
                            .getPic()).execute();
                }
                holder.oaa_product_detail_ll.addView(productView);
            }
            //设置底部按钮
            setBottomBtn(position, holder.orderAdapter_bottomImg1, holder.orderAdapter_bottomImg2,holder.orderAdapter_bottom_LL);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Picks the two bottom buttons from the order's status string. Each branch that keeps the bar
     * visible sets both buttons, giving one a null background and listener when only one is used,
     * so a recycled row keeps no stale handler. The listeners capture this row's position and
     * order id.
     */
    private void setBottomBtn(final int position, ImageView bottomImg1, ImageView bottomImg2, LinearLayout orderAdapter_bottom_LL) {
        final String state = list.get(position).getStatus();
        final int id = list.get(position).getId();
        // Status 496: the left button cancels the order and the right button pays for it.
        if (state.equals("496")) {
            bottomImg1.setBackgroundResource(R.drawable.dianshangquxiaodingdan);
            bottomImg2.setBackgroundResource(R.drawable.dianshanglijizhifu);
            //取消订单
            bottomImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel request reaches the activity only after the user confirms in the
                    // dialog.
                    showDialog("是否取消订单?", new OnClickDialogConfirmListener() {

                        @Override
                        public void onClick() {
                            activity.onCancleOrder(id, state);
                        }
                    });

                }
            });
            //立即支付
            bottomImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到微信支付界面
                    Intent intent = new Intent(context, WXEntryActivity.class);
                    // The payment screen gets the first product's name as both name and body, the
                    // total as a string, the order number and the order id, so it needs at least
                    // one product in the order.
                    intent.putExtra("name", list.get(position).getmSonlists().get(0).getName());
                    intent.putExtra("body", list.get(position).getmSonlists().get(0).getName());
                    intent.putExtra("price", list.get(position).getTotal_amount() + "");
                    intent.putExtra("sn", list.get(position).getSn());
                    intent.putExtra("did", getId(position));
                    activity.startActivity(intent);
                }
            });
        } else if (state.equals("497")) {
            // bottomImg1 shows nothing here; its listener is cleared so that a recycled row cannot act
            // on another order.
            bottomImg1.setBackground(null);
            bottomImg1.setOnClickListener(null);
            // Status 497 offers only the refund button, passing the order id and total amount.
            bottomImg2.setBackgroundResource(R.drawable.shenqingtuihuo);
            bottomImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplyRefundActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("price", list.get(position).getTotal_amount());
                    context.startActivity(intent);
                }
            });
        } else if (state.equals("606")) {
        	// Status 606 hides the whole button bar.
        	orderAdapter_bottom_LL.setVisibility(View.GONE);
        } else if (state.equals("498")) {
            // Status 498: the left button confirms receipt and the right button opens shipment
            // tracking by order number.
            bottomImg1.setBackgroundResource(R.drawable.querenshouhuo);
            bottomImg2.setBackgroundResource(R.drawable.chakanwuliu);
            bottomImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog("是否确认收货?", new OnClickDialogConfirmListener() {

                        @Override
                        public void onClick() {
                            // The id and position go to the activity so it can update this order's
                            // row once receipt is confirmed.
                            activity.onConfirmGood(id,position);
                        }
                    });
                }
            });
            bottomImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CheckLogisticsActivity.class);
                    intent.putExtra("sn",list.get(position).getSn());
                    activity.startActivity(intent);
                }
            });

        } else if (state.equals("499")) {
            // Status 499: the left button applies for a refund and the right button opens a review
            // of the first product.
            bottomImg1.setBackgroundResource(R.drawable.shenqingtuihuo);
            bottomImg2.setBackgroundResource(R.drawable.lijipingjia);
            bottomImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplyRefundActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("price", list.get(position).getTotal_amount());
                    activity.startActivity(intent);
                }
            });
            bottomImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImmediateEvaluationActivity.class);
                    // The review screen receives the first product's picture, name, price and its
                    // pid and did values.
                    intent.putExtra("pic", list.get(position).getmSonlists().get(0).getPic());
                    intent.putExtra("name", list.get(position).getmSonlists().get(0).getName());
                    intent.putExtra("price", list.get(position).getmSonlists().get(0).getPrice());
                    intent.putExtra("pid", list.get(position).getmSonlists().get(0).getPid());
                    intent.putExtra("did", list.get(position).getmSonlists().get(0).getDid());
                    activity.startActivity(intent);
                }
            });
        } else if (state.equals("664")) {
            // Status 664 offers only the delete button.
            bottomImg1.setBackground(null);
            bottomImg1.setOnClickListener(null);
            bottomImg2.setBackgroundResource(R.drawable.delete_order);
            bottomImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onDeleteOrder(id, new OrderManagementActivity.DoSuccessListener() {
                        @Override
                        public void doSuccess() {
                            // On a successful delete the order at the captured position is removed
                            // from the backing list and the list is redrawn.
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }else{
        	// Any other status hides the whole button bar.
        	orderAdapter_bottom_LL.setVisibility(View.GONE);
        }
    }

    /**
     * Callback run when the user presses the confirm button of the dialog built by showDialog.
     */
    public interface OnClickDialogConfirmListener {
        void onClick();
    }

    /**
     * Shows a two-button dialog on the activity; the listener runs only on the confirm button and
     * before the dialog is dismissed, while the cancel button just dismisses it.
     */
    private void showDialog(String message, final OnClickDialogConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public ArrayList<GetOrderListBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged; the caller must do that for
     * the rows to redraw.
     */
    public void setList(ArrayList<GetOrderListBean> list) {
        this.list = list;
    }

    public class ProductViewHolder {
        ImageView product_img;
        TextView product_title, product_price, product_count;
    }

    /**
     * Returns the id of the order at the given position; the pay button sends this value as "did".
     */
    public int getId(int position) {
        return list.get(position).getId();
    }
}
