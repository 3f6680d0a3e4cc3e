/*
 * Shows the stocks of one watch-list group so the user can reorder them by dragging, select them,
 * move them to another group or delete them, and then save the new order. The group comes from the
 * "group" intent extra, and its id, with "-1" meaning every stock, picks which request parameters
 * and endpoints are used. Loading fetches the group's id list, builds bare rows in the adapter,
 * then fills in quotes from separate stock and index requests. Each successful change sets
 * isModify, and finish turns that into RESULT_OK for the caller.
 */
package com.jalvirel.finet.ui.optional;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.adapter.OptionalStockSortAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.helper.ItemDragHelperCallback2;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.OptionalHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑自选股
 */
public class EditOptionalStockActivity extends BaseBackActivity
{
	private TextView tv_move;
	private LinearLayout tv_delete;
	/**
	 * Null until the first list response reaches setAdapter, so every click handler checks it
	 * before use.
	 */
	private OptionalStockSortAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private LinearLayout ll_select_all;//全选
	private ImageView iv_select_all;//全选
	private TextView tv_select_all;//全选
	/**
	 * Its success handler matches the move callback: selected rows are dropped locally unless the
	 * whole list ("-1") is shown.
	 */
	private HttpRequestDelegate delegate;
	private boolean isModify;// 自选股是否变化
	private String groupId;// 当前分组ID ，如果是全部分组，则groupId为-1

	@Override
	public int setContentView()
	{
		return R.layout.activity_group_edit_cn;
	}

	@Override
	public void initViews()
	{
		ll_select_all = findViewById(R.id.ll_select_all);
		iv_select_all = findViewById(R.id.iv_select_all);
		tv_select_all = findViewById(R.id.tv_select_all);
		tv_move = findViewById(R.id.tv_move);
		tv_delete = findViewById(R.id.tv_delete);

		OptionalHeaderView headerView = findViewById(R.id.headerView);
		headerView.setLeftTitle(getString(R.string.edit_optional_stock_header_left));
		initRecyclerView();
		delegate = new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				if (!TextUtils.equals("-1", groupId))
				{
					// Walks from the last row down so that removing index i does not shift the
					// rows still to be checked.
					for (int i = mAdapter.getItemCount() - 1; i >= 0; i--)
					{
						StockListEntity stock = mAdapter.getItem(i);
						if (stock.isSelect())
						{
							mAdapter.getList().remove(i);
							mAdapter.notifyItemRemoved(i);
						}
					}
				}
				isModify = true;
			}
		};
	}

	private void initRecyclerView()
	{
		mRecyclerView = findViewById(R.id.recyclerView);
		FinetSettings.setBackGroundColor(context, mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected void initImmersionBar()
	{
		super.initImmersionBar();
		// Dark status-bar icons need API 23, so older devices get the ccc status-bar color with
		// light icons instead of the white bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			mImmersionBar.fitsSystemWindows(true)
					.statusBarColor(R.color.white)
					.navigationBarColor(R.color.colorPrimary)
					.keyboardEnable(true)
					.statusBarDarkFont(true)
					.init();
		}
		else
		{
			mImmersionBar.fitsSystemWindows(true)
					.statusBarColor(R.color.ccc)
					.navigationBarColor(R.color.colorPrimary)
					.keyboardEnable(true)
					.statusBarDarkFont(false)
					.init();
		}
	}

	@Override
	public void setTopBar()
	{
		OptionalGroupEntity groupEntity = (OptionalGroupEntity) getIntent().getSerializableExtra("group");
		if (groupEntity != null)
		{
			// groupId is set only when the extra is present; the request builders and the move and
			// delete callbacks all compare it with "-1".
			groupId = groupEntity.getId();

			TopBar topBar = new TopBar(context);
			topBar.setTitle(groupEntity.getName());
			topBar.showRight(getString(R.string.my_finish)).setTextColor(getResources().getColor(R.color.stock_green));
			topBar.showRightRL().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mAdapter != null)
					{
						// With no rows there is no order to save, so the screen simply closes.
						if (mAdapter.getItemCount() < 1)
						{
							finish();
						}
						else
						{
							// Collects every row in its current, possibly dragged order as
							// CODE.EXCHANGE plus INDEX_TYPE, comma-joined; the trailing comma is
							// cut, so "A.X,B.Y," becomes "A.X,B.Y".
							String ids = "";
							for (int i = 0; i < mAdapter.getItemCount(); i++)
							{
								ids += mAdapter.getItem(i).getCODE() + "." + mAdapter.getItem(i).getExchange() + mAdapter.getItem(i).getINDEX_TYPE() + ",";
							}
							ids = ids.substring(0, ids.length() - 1);
							saveStockOrder(ids);
						}
					}
					else
					{
						finish();
					}
				}
			});
		}
	}

	@Override
	public void initListeners()
	{
		ll_select_all.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// setSelectAll returns the new all-selected state, which drives the select-all
				// icon; the count argument is not read by setSelectStatus.
				if (mAdapter != null)
					setSelectStatus(0, mAdapter.setSelectAll());
			}
		});

		tv_move.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only selected rows go into the id list; if none is selected ids stays empty and
				// no request is sent.
				if (mAdapter != null && mAdapter.getItemCount() >= 1)
				{
					String ids = "";
					for (int i = 0; i < mAdapter.getItemCount(); i++)
					{
						StockListEntity stock = mAdapter.getItem(i);
						if (stock.isSelect())
						{
							// Move and delete ids append getINDEX_TYPE() after the exchange, as
							// does the order string built in the top bar.
							ids += stock.getCODE() + "." + stock.getExchange() + stock.getINDEX_TYPE() + ",";
						}
					}
					if (!TextUtils.isEmpty(ids))
					{
						ids = ids.substring(0, ids.length() - 1);
						MyUtils.moveToGroup(context, ids, groupId, new HttpRequestDelegate()
						{
							@Override
							protected void onMetaSuccess(String data)
							{
								// In the all-stocks view ("-1") moved rows stay on screen; in a
								// specific group they are removed from the adapter.
								if (!TextUtils.equals("-1", groupId))
								{
									for (int i = mAdapter.getItemCount() - 1; i >= 0; i--)
									{
										StockListEntity stock = mAdapter.getItem(i);
										if (stock.isSelect())
										{
											mAdapter.getList().remove(i);
											mAdapter.notifyItemRemoved(i);
										}
									}
								}
								isModify = true;
							}
						});
					}
				}
			}
		});

		tv_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mAdapter != null && mAdapter.getItemCount() >= 1)
				{
					// Builds two lists in one pass: selected ids, and the ids of the rows that
					// remain.
					String ids = "";
					String saveIds = "";
					for (int i = 0; i < mAdapter.getItemCount(); i++)
					{
						StockListEntity stock = mAdapter.getItem(i);
						if (stock.isSelect())
						{
							ids += stock.getCODE() + "." + stock.getExchange() + stock.getINDEX_TYPE() + ",";
						}
						else
						{
							saveIds += stock.getCODE() + "." + stock.getExchange() + stock.getINDEX_TYPE() + ",";
						}
					}
					// Nothing happens unless at least one row is selected.
					if (!TextUtils.isEmpty(ids))
					{
						if (!TextUtils.isEmpty(ids))
						{
							ids = ids.substring(0, ids.length() - 1);
						}
						if (!TextUtils.isEmpty(saveIds))
						{
							saveIds = saveIds.substring(0, saveIds.length() - 1);
						}
						// The all-stocks view deletes the selected ids directly, while a group
						// posts the remaining ids to the update endpoint, the same endpoint
						// saveStockOrder uses with the full ordered list.
						if (TextUtils.equals("-1", groupId))
						{
							// 如果是全部分组下删除，则传需要删除的股票ID
							showDeleteDialog(ids);
						}
						else
						{
							showDeleteDialog(saveIds);
						}
					}
				}
			}
		});
	}

	/**
	 * Called from the select-all click and from the adapter's change listener; it swaps the icon
	 * and resets the label when not everything is selected.
	 */
	private void setSelectStatus(int selectedCount, boolean selectAll)
	{
		if (selectAll)
		{
			int count = mAdapter.getItemCount();
			iv_select_all.setImageResource(R.drawable.ic_edit_select_cn);
		}
		else
		{
			iv_select_all.setImageResource(R.drawable.ic_edit_unselect_cn);
			tv_select_all.setText(R.string.selectAll);
		}
	}

	@Override
	public void initData()
	{
		// Reads the same extra as setTopBar and passes its id explicitly, with a progress bar for
		// this first load.
		OptionalGroupEntity groupEntity = (OptionalGroupEntity) getIntent().getSerializableExtra("group");
		if (groupEntity != null)
		{
			getOptionalStockList(groupEntity.getId(), true);
		}
	}

	private void getOptionalStockList(String groupId, final boolean showProgressBar)
	{
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
		// Without a groupid parameter the request returns every watch-list stock.
		if (!TextUtils.equals("-1", groupId))//加-1查询所有自选股
		{
			params.add(new RequestParam("groupid", groupId));
		}
		HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_stock_list, params, showProgressBar, new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				if (data != null)
				{
					// The response holds the group's ids as one comma-separated string under
					// "stockid".
					String stockCodes = JSON.parseObject(data).getString("stockid");
					separateCodeAndIndex(stockCodes, showProgressBar);
				}
			}

		});
	}


	private void separateCodeAndIndex(String codeList, boolean showProgressBar)
	{
		List<StockListEntity> allData = new ArrayList<>();
		// An empty id string leaves the adapter unset, so mAdapter stays null and the handlers do
		// nothing.
		if(!TextUtils.isEmpty(codeList))
		{
			String[] ids=codeList.split(",");
			String codes="";
			String indexs="";
			for (int i = 0; i < ids.length; i++)
			{
				StockListEntity entity=new StockListEntity();
				// Index ids end with Constants.INDEX. The suffix is stripped before splitting into
				// code and exchange and kept in INDEX_TYPE, and the stripped id is what the index
				// quote request receives.
				if(ids[i].endsWith(Constants.INDEX))
				{//是指数
					String indexId=ids[i].replace(Constants.INDEX,"");
					String[] code=indexId.split("\\.");
					// An id without a dot still adds a row, but that row has no code or exchange,
					// so no quote can match it later.
					if(code!=null&&code.length>1)
					{
						entity.setCODE(code[0]);
						entity.setExchange(code[1]);
						entity.setINDEX_TYPE(Constants.INDEX);
					}
					// Index ids and plain stock ids are gathered separately because they are
					// quoted by different endpoints.
					indexs+=indexId+",";
				}
				else
				{
					String[] code=ids[i].split("\\.");
					if(code!=null&&code.length>1)
					{
						entity.setCODE(code[0]);
						entity.setExchange(code[1]);
					}
					codes+=ids[i]+",";
				}
				allData.add(entity);
			}
			// Rows are shown right away in server order; the quote responses later fill them in
			// place by matching codes.
			setAdapter(allData);
			if(!TextUtils.isEmpty(codes))
			{
				codes=codes.substring(0,codes.length()-1);
				getStockWatch(codes,showProgressBar);
			}
			if(!TextUtils.isEmpty(indexs))
			{
				indexs=indexs.substring(0,indexs.length()-1);
				getAllIndex(indexs,showProgressBar);
			}
		}
	}

	private void setAdapter(List<StockListEntity> allData)
	{
		// Key handed to the adapter along with the rows.
		String saveKey="OptionalGroupSort";//store result
		mAdapter = new OptionalStockSortAdapter(context, allData,saveKey);
		mRecyclerView.setAdapter(mAdapter);

		// The drag callback is built on the adapter and also handed back to it, so dragging
		// reorders the same list that the save reads.
		ItemDragHelperCallback2 itemDragHelperCallback = new ItemDragHelperCallback2(mAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
		itemTouchHelper.attachToRecyclerView(mRecyclerView);
		mAdapter.setItemDragHelperCallback(itemDragHelperCallback);

		mAdapter.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{

			}
		});

		// Keeps the select-all icon in step with selections made on single rows.
		mAdapter.setDataChangedListener(new OptionalStockSortAdapter.DataChangedListener()
		{
			@Override
			public void dataChanged(int selectCount, boolean selectAll)
			{
				setSelectStatus(selectCount, selectAll);
			}
		});

	}

	/**
	 * 获取自选股的所有数据
	 *
	 * @param codeList
	 */
	private void getStockWatch(String codeList, boolean showProgressBar)
	{
		// The code list is reformatted by StockUtil before it is sent as the "code" parameter.
		String codes = StockUtil.dealGetWatchStock(codeList);
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("code", codes));
		HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, showProgressBar, new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				if (!TextUtils.isEmpty(data))
				{
					// Strips the '@' and '#' key prefixes so the fields parse as plain JSON names;
					// once '@' is gone, the final replace turns xml:lang into lang.
					String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
					if (!TextUtils.isEmpty(newData))
					{
						String ASSETs = JSON.parseObject(newData).getString("ASSETs");
						if (!TextUtils.isEmpty(ASSETs))
						{
							String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
							if (!TextUtils.isEmpty(ASSET))
							{
								// ASSET is an array when several stocks are returned but a single
								// object when only one is, so a failed array parse falls back to
								// parsing one object.
								try
								{
									List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
									fillData(list, codeList);
								}
								catch (JSONException e)
								{
									List<StockListInfo2> list = new ArrayList<StockListInfo2>();
									StockListInfo2 info2 = JSON.parseObject(ASSET, StockListInfo2.class);
									list.add(info2);
									fillData(list, codeList);
								}
							}
						}
					}
				}
			}
		});
	}

	private void getAllIndex(String codeList, boolean showProgressBar)
	{
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("code", codeList));
		HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, true, new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				if (!TextUtils.isEmpty(data))
				{
					try
					{
						String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
						String INDEXs = JSON.parseObject(newData).getString("INDEXs");
						String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
						List<QuotationIndexEntity> list = new ArrayList<>();
						// Same single-or-array case as for stocks, told apart here by the leading
						// bracket; any parse failure is only printed.
						if (INDEX.startsWith("["))
						{
							list = JSON.parseArray(INDEX, QuotationIndexEntity.class);
						}
						else
						{
							QuotationIndexEntity entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
							list.add(entity);
						}
						fillAllIndex(list);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 插入真实的数据
	 *
	 * @param list
	 * @param codeList
	 */
	private void fillData(List<StockListInfo2> list, String codeList)
	{
		// For each quote, finds the first row with the same CODE; exchange is not compared.
		for (int i = 0; i < list.size(); i++)
		{
			for (int j = 0; j < mAdapter.getItemCount(); j++)
			{
				if (!TextUtils.equals(list.get(i).getCODE(), mAdapter.getItem(j).getCODE()))
				{
					continue;
				}
				StockListEntity entity = mAdapter.getItem(j);
				StockListInfo2 temp = list.get(i);
				List<String> name = new ArrayList<>();
				// Expects at least two TXT entries in the name and keeps the first two texts in
				// order as the row's name list.
				name.add(temp.getNAME().getTXT().get(0).getText());
				name.add(temp.getNAME().getTXT().get(1).getText());

				entity.setNAME(name);
				entity.setCHG(temp.getCHG());
				entity.setPCHG(temp.getPCHG());
				entity.setLOW(temp.getLOW());
				entity.setHIGH(temp.getHIGH());
				entity.setOPEN(temp.getOPEN());
				entity.setPRE_CLOSE(temp.getPRE_CLOSE());
				entity.setVOLUME(temp.getVOLUME());
				entity.setTURNOVER(temp.getTURNOVER());
				entity.setLAST(temp.getLAST());
				// Stops at the first matching row, so a duplicated code gets a quote in only one
				// row.
				break;
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 插入指数的所有数据
	 *
	 * @param list
	 */
	private void fillAllIndex(List<QuotationIndexEntity> list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			for (int j = 0; j < mAdapter.getItemCount(); j++)
			{
				// Unlike fillData there is no break, so every row with this code gets the index
				// quote.
				if (TextUtils.equals(list.get(i).getCode(), mAdapter.getItem(j).getCODE()))
				{
					StockListEntity entity = mAdapter.getItem(j);
					QuotationIndexEntity temp = list.get(i);
					List<String> name = new ArrayList<>();
					name.add(temp.getNAME().getTXT().get(0).getText());
					name.add(temp.getNAME().getTXT().get(1).getText());

					entity.setNAME(name);
					entity.setCHG(temp.getCHG());
					entity.setPCHG(temp.getPCHG());
					entity.setLOW(temp.getLOW());
					entity.setHIGH(temp.getHIGH());
					entity.setOPEN(temp.getOPEN());
					entity.setPRE_CLOSE(temp.getPRE_CLOSE());
					entity.setVOLUME(temp.getVOLUME());
					entity.setTURNOVER(temp.getTURNOVER());
					entity.setLAST(temp.getLAST());
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private void saveStockOrder(final String ids)
	{
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
		params.add(new RequestParam("stockid", ids));
		// Without groupid the order is saved for the whole watch list.
		if (!TextUtils.equals("-1", groupId))
		{
			params.add(new RequestParam("groupid", groupId));
		}
		HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_stock_update, params, true, new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				// Closing here is what returns RESULT_OK; a failed save leaves the screen open.
				isModify = true;
				finish();
			}

		});
	}

	public void showDeleteDialog(final String stockId)
	{
		// The dialog only confirms; the ids were already fixed by the caller.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.delete_notice);

		// "取消" 按钮
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				deleteStock(stockId);
			}
		});
		builder.create().show();
	}


	private void deleteStock(final String stockId)
	{
		// The delete endpoint is used only for the all-stocks view; a group is updated with its
		// remaining ids instead.
		String url = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
		params.add(new RequestParam("stockid", stockId));
		if (!TextUtils.equals("-1", groupId))
		{
			params.add(new RequestParam("groupid", groupId));
			url = FinetApp.getBASEURL() + StaticApi.optional_stock_update;
		}
		HttpUtil.LoadDataPost(context, url, params, true, new HttpRequestDelegate()
		{
			@Override
			protected void onMetaSuccess(String data)
			{
				// Removes the selected rows from the end backwards so the indices stay valid; in
				// both views the rows disappear locally.
				for (int i = mAdapter.getItemCount() - 1; i >= 0; i--)
				{
					StockListEntity stock = mAdapter.getItem(i);
					if (stock.isSelect())
					{
						mAdapter.getList().remove(i);
						mAdapter.notifyItemRemoved(i);
					}
				}
				isModify = true;
			}

		});
	}

	@Override
	public void finish()
	{
		// The caller sees RESULT_OK only if a move, delete or save succeeded during this visit.
		if (isModify)
			setResult(Activity.RESULT_OK);
		super.finish();
	}
}
