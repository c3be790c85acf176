/*
 * Backs the shopping cart list. Each row shows one ShoppingCartListBean in one of two modes: a
 * normal mode with image, name, price and quantity (or a shortage note), or, when isEditShopCat is
 * set, an edit mode with a quantity and a spec picker. Selection lives in two maps keyed by row
 * position, itemSelectMap for normal mode and itemSelectMapByEdit for edit mode. Both are filled
 * on the first getView after construction or setList. Tapping a row's select image toggles its
 * entry and recomputes isAllSelect; in normal mode it also pushes a new total to the hosting
 * ShoppingCatActivity, and then all rows are rebound. Edit-mode rows keep a per-position
 * ShopCatItemBean copy in itemList, which the spec dialog updates.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ShopCatItemBean;
import com.melretro.cstone.yicaisg.been.ShoppingCartListBean;
import com.melretro.cstone.yicaisg.ui.ShoppingCatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopCatAdapter extends BaseAdapter
{
    /**
     * The hosting screen; the constructor casts the given Activity to it, so any other Activity
     * type fails there with a ClassCastException.
     */
    private ShoppingCatActivity activity;
    
    /**
     * Edit-mode copies indexed by row position; slots for rows not yet bound in edit mode hold
     * null, and setList empties the list.
     */
    private List<ShopCatItemBean> itemList;
    
    private List<ShoppingCartListBean> list;
    
    /** 存放商品数量 */
    private Map<Integer, String> shopGoodsCountMap;
    
    /** 存放单个商品是否被选中 */
    private Map<Integer, Boolean> itemSelectMap;
    
    /** 编辑状态下是否被选中 */
    private Map<Integer,Boolean> itemSelectMapByEdit;
    
    /**
     * Spec names of the row whose dialog was opened last; the dialog's click handler reads from it
     * by index.
     */
    private String[] specArray;
    
    /**
     * Holder of the most recently bound view; getView reassigns it on every call.
     */
    private ViewHolder holder = null;

    /**
     * Read on every bind to choose between the edit branch and the normal branch of getView.
     */
    private boolean isEditShopCat = false;// 是否编辑购物车
    
    private boolean isAllSelect = false;// 是否全选
    
    public ShopCatAdapter()
    {
        super();
    }
    
    /**
     * Of the two constructors, only this one creates the count map, itemList and
     * itemSelectMapByEdit; itemSelectMap stays null until the first getView.
     */
    public ShopCatAdapter(Activity activity, ArrayList<ShoppingCartListBean> list)
    {
        super(activity);
        this.activity = (ShoppingCatActivity) activity;
        this.list = list;
        shopGoodsCountMap = new HashMap<Integer, String>();
        itemList = new ArrayList<ShopCatItemBean>();
        itemSelectMapByEdit = new HashMap<Integer, Boolean>();
    }
    
    @Override
    public int getCount()
    {
        if (list == null)
        {
            return 0;
        }
        else
        {
            return list.size();
        }
    }
    
    /**
     * Gives every row an edit-mode entry of false, and every row with a nonzero count a
     * normal-mode entry of false; for counts [2, 0, 1], itemSelectMap gets keys 0 and 2 while
     * itemSelectMapByEdit gets keys 0, 1 and 2.
     */
    private void initCatItemSelectState()
    {
        if (list != null || list.size() > 0)
        {
            itemSelectMap = new HashMap<Integer, Boolean>();
            for (int i = 0; i < list.size(); i++)
            {
            	//数量为0的商品不加入itemSelectMap
                if (list.get(i).getCount() != 0) {
                	itemSelectMap.put(i, false);
                }
                itemSelectMapByEdit.put(i, false);
            }
        }
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The maps are built on the first bind after each setList.
        if (itemSelectMap == null)
        {
            initCatItemSelectState();
        }
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shopping_cat_adapter2, null);
            holder.shoppingCat_img = $(convertView, R.id.shoppingCat_img);
            holder.shoppingCat_content_text = $(convertView, R.id.shoppingCat_content_text);
            holder.shoppingCat_price_text = $(convertView, R.id.shoppingCat_price_text);
            holder.shoppingCat_num_text = $(convertView, R.id.shoppingCat_num_text);
            holder.outLL = $(convertView, R.id.outLL);
            holder.count = $(convertView, R.id.shoppingCat_num_text);
            holder.shopCat_data_RL = $(convertView, R.id.shopCat_data_RL);
            holder.shopCat_edit_LL = $(convertView, R.id.shopCat_edit_LL);
            holder.shopCat_size_LL = $(convertView, R.id.shopCat_size_LL);
            holder.shopCat_count_text = $(convertView, R.id.shopCat_count_text);
            holder.shopCat_size_text = $(convertView, R.id.shopCat_size_text);
            holder.shopCatAdapter2_select_image = $(convertView, R.id.shopCatAdapter2_select_image);
            holder.buyPopW_subtract_RL = $(convertView, R.id.buyPopW_subtract_RL);
            holder.buyPopW_add_RL = $(convertView, R.id.buyPopW_add_RL);
            holder.shoppingCat_numInX_text = $(convertView, R.id.shoppingCat_numInX_text);
            holder.shopCat_count_text.setTag(position);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row whose spec list is empty makes getSpecs().get(0) throw; the exception is printed
        // and the partly bound view is still returned.
        try
        {
        	//无库存时隐藏选择按钮
        	if (list.get(position).getSpecs().get(0).getStock() == 0) {
        		holder.shopCatAdapter2_select_image.setVisibility(View.INVISIBLE);
        	} else {
        		holder.shopCatAdapter2_select_image.setVisibility(View.VISIBLE);
        	}
            if (isEditShopCat)
            {
                holder.shopCat_data_RL.setVisibility(View.GONE);
                holder.shopCat_edit_LL.setVisibility(View.VISIBLE);
                
                //编辑状态下显示选择按钮
                holder.shopCatAdapter2_select_image.setVisibility(View.VISIBLE);
                // Out-of-stock rows show a quantity of 0 in edit mode instead of their cart count.
                if (list.get(position).getSpecs().get(0).getStock()==0) {
					holder.shopCat_count_text.setText("0");
				}else {
					holder.shopCat_count_text.setText(list.get(position).getCount()+"");
				}
                // The two leading spaces are part of the shown text, so they end up in the copied
                // bean's spec name; names picked in the dialog have none.
                holder.shopCat_size_text.setText("  " + list.get(position).getSpecs().get(0).getSpecsn());
                final TextView sizeText = holder.shopCat_size_text;
                // Passes this row's TextView so the dialog writes the chosen spec straight into
                // it.
                holder.shopCat_size_LL.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showDialog(position, sizeText);
                    }
                });
                // One copy per row position, made on its first edit-mode bind and shown again on
                // later binds. Its count is parsed from the shown text, which is "0" when out of
                // stock.
                final ShopCatItemBean bean = new ShopCatItemBean();
                bean.setCount(Integer.parseInt(holder.shopCat_count_text.getText().toString()));
                bean.setSpecsn(holder.shopCat_size_text.getText().toString());
                bean.setId(list.get(position).getPid());
                bean.setSid(list.get(position).getSid());
                // Pads the list with nulls so set(position) works when rows are bound out of
                // order; binding position 3 first grows an empty list to four slots.
                while (itemList.size() <= position)
                {
                    itemList.add(null);
                }
                if (itemList.get(position) == null)
                {
                    itemList.set(position, bean);
                }
                // Shows the stored copy rather than the fresh bean, so an earlier dialog choice
                // survives rebinding and view recycling.
                holder.shopCat_count_text.setText(itemList.get(position).getCount() + "");
                holder.shopCat_size_text.setText(itemList.get(position).getSpecsn());
                // Hands the row view and its position to the activity for the count buttons.
                activity.setCountButtons(convertView, position);
                holder.shopCatAdapter2_select_image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	// Toggling here leaves the total alone; the rebind that follows refreshes
                    	// the all-select image through changeAllSelectBtn.
                    	if (itemSelectMapByEdit.get(position))
                        {
                            itemSelectMapByEdit.put(position, false);
                        }
                        else
                        {
                            itemSelectMapByEdit.put(position, true);
                        }
                    	
                        isAllSelect = itemIsAllSelect(itemSelectMapByEdit);
                        
                        notifyDataSetChanged();
                    }
                });
                if (itemSelectMapByEdit.get(position))
                {
                    holder.shopCatAdapter2_select_image.setBackgroundResource(R.drawable.payment_order_listitem_selected);
                }
                else
                {
                    holder.shopCatAdapter2_select_image.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
                }
                
                //编辑状态下重置价钱状态
                activity.setAllPrice("0");
                
                // Runs on every edit-mode bind, so the activity's all-select image follows the
                // edit map.
                changeAllSelectBtn(itemSelectMapByEdit);
            }
            else
            {
                holder.shopCat_edit_LL.setVisibility(View.GONE);
                holder.shopCat_data_RL.setVisibility(View.VISIBLE);
                // 图片
                new ImageAsyncTask(context, holder.shoppingCat_img, list.get(position).getPic()).execute();
                // 标题
                holder.shoppingCat_content_text.setText(list.get(position).getName());
                
                // 金额
                StringBuilder sb = new StringBuilder();
                // suanTotalPrice assigns getPrice to an int, so widening it to double here shows a
                // price of 12 as ￥12.0.
                double price = list.get(position).getPrice();
                sb.append("￥").append(price);
                holder.shoppingCat_price_text.setText(sb);
                
                //商品库存不足显示
                int stock = list.get(position).getSpecs().get(0).getStock();
                // A positive stock shows the cart count with its multiplier label; otherwise the
                // label is hidden and the shortage note takes the count's place.
                if (stock > 0) {
                	holder.shoppingCat_numInX_text.setVisibility(View.VISIBLE);
                	holder.shoppingCat_num_text.setText(list.get(position).getCount()+"");
				}else {
					holder.shoppingCat_numInX_text.setVisibility(View.GONE);
					holder.shoppingCat_num_text.setText("库存不足");
				}
                
                holder.shopCatAdapter2_select_image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Zero-count rows have no entry and cannot be chosen.
                        if (itemSelectMap.get(position) == null)
                        {
                            return;
                        }
                        if (itemSelectMap.get(position))
                        {
                            itemSelectMap.put(position, false);
                        }
                        else
                        {
                            itemSelectMap.put(position, true);
                        }
                        // The total below is recomputed from every selected row, not adjusted by
                        // this row alone.
                        isAllSelect = itemIsAllSelect(itemSelectMap);
                        
                        // 合计
                        suanTotalPrice(list, itemSelectMap);
                        notifyDataSetChanged();
                    }
                });
                
                if (itemSelectMap.get(position) != null)
                {
                    if (itemSelectMap.get(position))
                    {
                        holder.shopCatAdapter2_select_image.setBackgroundResource(R.drawable.payment_order_listitem_selected);
                    }
                    else
                    {
                        holder.shopCatAdapter2_select_image.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
                    }
                }
                // Runs on every normal-mode bind, so the activity's all-select image follows the
                // normal map.
                changeAllSelectBtn(itemSelectMap);
            }
            // Records the normal-mode quantity text for each bound position, either the count or
            // the shortage note; the edit branch does not update that view, so in edit mode the
            // recorded text is whatever the view held before.
            shopGoodsCountMap.put(position, holder.shoppingCat_num_text.getText().toString());
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * 判断是否全选
     * @param map
     * @return
     */
    private boolean itemIsAllSelect(Map<Integer, Boolean> map)
    {
        // Returns false at the first unselected entry and true otherwise, including for an empty
        // map; with {0: true, 2: false} it returns false once it reaches key 2.
        boolean flag = true;
        Set<?> keySet = map.keySet();
        for (Iterator<?> iterator = keySet.iterator(); iterator.hasNext();)
        {
            Object next = iterator.next();
            flag = map.get(next);
            if (!flag)
            {
                return flag;
            }
        }
        return flag;
    }
    
    /**
     * 切换全选按钮图片
     * @param map
     */
    private void changeAllSelectBtn(Map<Integer, Boolean> map)
    {
        
        // Keeps isAllSelect and the activity's all-select image in step; when every row has count
        // 0 the normal map is empty, so both show all selected.
        if (itemIsAllSelect(map))
        {
            isAllSelect = true;
            activity.setBackImg(R.drawable.payment_order_listitem_selected);
        }
        else
        {
            isAllSelect = false;
            activity.setBackImg(R.drawable.payment_order_listitem_unselected);
        }
    }
    
    /**
     * 合计
     */
    public void suanTotalPrice(List<ShoppingCartListBean> list, Map<Integer, Boolean> itemSelectMap)
    {
        // Sums count times price over rows whose entry is true, skipping rows missing from the
        // map; selected rows of 2 × 15 and 1 × 30 give 60. The sum is an int and reaches the
        // activity as text.
        int allPrice = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if ((itemSelectMap.get(i) != null) && itemSelectMap.get(i))
            {
                int count = list.get(i).getCount();
                int price = list.get(i).getPrice();
                allPrice += count * price;
            }
        }
        activity.setAllPrice(allPrice + "");
    }
    
    /**
     * Caches one row's views; it is stored as the row view's tag so recycled rows skip the
     * lookups.
     */
    static class ViewHolder
    {
        TextView shoppingCat_content_text, shoppingCat_numInX_text;
        
        ImageView shoppingCat_img;
        
        TextView shoppingCat_num_text;
        
        TextView shoppingCat_price_text;
        
        RelativeLayout outLL;
        
        TextView count;
        
        RelativeLayout shopCat_data_RL;
        
        LinearLayout shopCat_edit_LL;
        
        LinearLayout shopCat_size_LL;
        
        TextView shopCat_count_text;
        
        TextView shopCat_size_text;
        
        ImageView shopCatAdapter2_select_image;
        
        RelativeLayout buyPopW_subtract_RL, buyPopW_add_RL;
    }
    
    /**
     * 弹出规格选择框,选中后写入view
     */
    private void showDialog(final int position, final TextView view)
    {
        // Lists every spec name of the row; the dialog opens with the first one checked.
        ArrayList<ShoppingCartListBean.Spec> specList = list.get(position).getSpecs();
        specArray = new String[specList.size()];
        for (int i = 0; i < specList.size(); i++)
        {
            specArray[i] = specList.get(i).getSpecsn();
        }
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(specArray, 0, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                view.setText(specArray[which]);
                // Also stores the choice in the row's itemList copy, so later binds show it.
                itemList.get(position).setSpecsn(specArray[which]);
                dialog.dismiss();
            }
        }).show();
    }

    public boolean isEditShopCat()
    {
        return isEditShopCat;
    }

    /**
     * Takes effect at the next bind; rows already on screen change only after
     * notifyDataSetChanged.
     */
    public void setEditShopCat(boolean isEditShopCat)
    {
        this.isEditShopCat = isEditShopCat;
    }

    public Map<Integer, Boolean> getItemSelectMap()
    {
        return itemSelectMap;
    }

    public void setItemSelectMap(Map<Integer, Boolean> itemSelectMap)
    {
        this.itemSelectMap = itemSelectMap;
    }

    public List<ShopCatItemBean> getItemList()
    {
        return itemList;
    }

    public void setItemList(List<ShopCatItemBean> itemList)
    {
        this.itemList = itemList;
    }

    public List<ShoppingCartListBean> getList()
    {
        return list;
    }

    /**
     * Resets all per-position state: itemSelectMap goes back to null so the next getView rebuilds
     * both maps, and the edit map and item copies are emptied; shopGoodsCountMap is kept.
     */
    public void setList(List<ShoppingCartListBean> list)
    {
        this.list = list;
        itemSelectMap = null;
        itemSelectMapByEdit.clear();
        itemList.clear();
    }

    public boolean isAllSelect()
    {
        return isAllSelect;
    }

    /**
     * Sets only the flag; the maps and the all-select image stay as they are.
     */
    public void setAllSelect(boolean isAllSelect)
    {
        this.isAllSelect = isAllSelect;
    }

    public Map<Integer, String> getShopGoodsCountMap()
    {
        return shopGoodsCountMap;
    }

    public void setShopGoodsCountMap(Map<Integer, String> shopGoodsCountMap)
    {
        this.shopGoodsCountMap = shopGoodsCountMap;
    }

    public Map<Integer, Boolean> getItemSelectMapByEdit()
    {
        return itemSelectMapByEdit;
    }

    public void setItemSelectMapByEdit(Map<Integer, Boolean> itemSelectMapByEdit)
    {
        this.itemSelectMapByEdit = itemSelectMapByEdit;
    }
    
}
