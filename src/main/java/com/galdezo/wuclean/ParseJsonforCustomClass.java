/*
 * Turns a JSON server response into MerchantProduct entries and shows them in a list. parseJson
 * loads the text into a JSONParser and uses the case flag given at construction to pick a layout:
 * flag 0 splits a "CompleteSet" array into category and product rows, and flag 1 reads indexed
 * product fields. Each entry gets a thumbnail URL derived from the service URL and is appended
 * through the adapter into the shared MerchantProductCollection, which the adapter then renders.
 * Under flag 1 each row's remove button drops that product id, empties the list and posts a remove
 * request whose reply goes to the context as IDataProcessor.
 */
package com.galdezo.wuclean;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.MerchantProductCollection;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.parser.JSONParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJsonforCustomClass {

	Context context;
	private JSONParser mJsonparser;
	public ProdListAdapter mProdListAdapter;
	private MerchantProduct mMerchantProduct;
	private MerchantProductCollection mMerchantProductCollection;
	/**
	 * Incremented once per category entry in case 0 and never reset by this class.
	 */
	int CatCount = 0;
	/**
	 * 0 parses the full category/product set; 1 parses a plain product list and shows remove
	 * buttons; any other value parses nothing.
	 */
	private int CaseFlag;
	/**
	 * Used as the minimum width of every row layout.
	 */
	private int mScreenWidth;
	/**
	 * Thumbnail URLs are built by replacing the service page path inside this URL, so it must
	 * contain that path for the images to resolve.
	 */
	String Merchant_Service_Url;
	/**
	 * Product ids in parse order: case 0 appends to it, case 1 replaces it, and the remove
	 * listener deletes from it.
	 */
	public ArrayList<String> mMerchantProductID_Array;

	/**
	 * context must be assigned before the adapter is built, because the adapter's field
	 * initializers read it.
	 */
	public ParseJsonforCustomClass(Context ctx, int ScreenWidth, int caseflag, String merchantServiceUrl) {
		context = ctx;
		CaseFlag = caseflag;
		mScreenWidth = ScreenWidth;
		Merchant_Service_Url = merchantServiceUrl;
		mJsonparser = new JSONParser(ctx);
		mProdListAdapter = new ProdListAdapter();
		mMerchantProduct = new MerchantProduct();
		mMerchantProductCollection = new MerchantProductCollection();
		mMerchantProductID_Array = new ArrayList<String>();
		_merchantproduct = new ArrayList<MerchantProduct>();
	}

	/**
	 * Refreshed from the collection in getView and onClick before each use.
	 */
	private ArrayList<MerchantProduct> _merchantproduct;

	/**
	 * A null response does nothing, because the else branches belong to the inner check. A
	 * response of one character or less, or one reporting ProductExists false, falls through to
	 * the error toast.
	 */
	public void parseJson(StringBuilder responseText) {

		try {
			if(responseText!=null)
			if (responseText.length()>1 && !responseText.toString().contains("\"ProductExists\":\"false\"")){
				// response from server
				mJsonparser = new JSONParser(context);
				mJsonparser.Set_Object(responseText);
				int mObjLen = mJsonparser.getObjectLength();

				// A negative length from the parser is treated as no products.
				if (mObjLen < 0) {
					Toast.makeText(context, "No product exist",
							Toast.LENGTH_SHORT).show();
				}

				else {

					switch (CaseFlag) {
					case 0:

						// The "CompleteSet" value is read as a string and parsed again as a JSON
						// array.
						String temp = mJsonparser.ParseJson("CompleteSet", 0);
						JSONArray temp_array = new JSONArray(temp);

						for (int index = 0; index < temp_array.length(); index++) {
							mMerchantProduct = new MerchantProduct();
							JSONObject object = new JSONObject(temp_array.get(
									index).toString());

							// entries with a "no" key are categories, the rest are products
							if (object.has("no")) {
								mMerchantProduct.mMerchant_Cat_number = object
										.getString("no");
								mMerchantProduct.mMerchantProductName = object
										.getString("description");
								mMerchantProduct.isProduct = false;
								mProdListAdapter.addMerchantItem(mMerchantProduct);
								// Either capitalisation of the page path is replaced. For example,
								// ".../services/merchantdisplaydata.aspx" with no "12" becomes
								// ".../cat_files/12/thumbnail.jpg"; if neither path occurs, the
								// URL stays unchanged.
								mMerchantProduct.mPicUrl = Merchant_Service_Url
										.replace(
												"services/merchantdisplaydata.aspx",
												"cat_files/"
														+ mMerchantProduct.mMerchant_Cat_number
														+ "/thumbnail.jpg")
										.replace(
												"services/Merchantdisplaydata.aspx",
												"cat_files/"
														+ mMerchantProduct.mMerchant_Cat_number
														+ "/thumbnail.jpg");

								CatCount++;
							} else {
								mMerchantProduct.mMerchant_Productid = object
										.getString("ProductID");
								mMerchantProduct.mMerchantProductName = object
										.getString("cart_product_name");
								mMerchantProduct.mMerchantProductPrice = object
										.getString("sale_price");

								// Trims to two decimals after the first dot: "25.0000" has its dot
								// at index 2, so it is cut at 5, giving "25.00".
								if(mMerchantProduct.mMerchantProductPrice.contains(".00")){
									mMerchantProduct.mMerchantProductPrice = mMerchantProduct.mMerchantProductPrice.substring(0, (mMerchantProduct.mMerchantProductPrice.indexOf('.')+3));
								}

								String currencyString = object.getString("CurrencySign");
								// The zero test runs before the currency prefix is added, because
								// the prefixed text no longer parses. A non-numeric price throws
								// and ends in the catch's toast. For example, "$" and "25.00" give
								// "$25.00".
								if(Float.parseFloat(mMerchantProduct.mMerchantProductPrice) != 0.00){
									mMerchantProduct.isPriceVisible = true;
									mMerchantProduct.mMerchantProductPrice = currencyString+mMerchantProduct.mMerchantProductPrice;
								}else{
									mMerchantProduct.isPriceVisible = false;
								}
								
								// Product thumbnails use
								// productfiles/<id>/mobileimages/7/Thumb.jpg here, while case 1
								// omits the mobileimages segment.
								mMerchantProduct.mPicUrl = Merchant_Service_Url
										.replace(
												"services/Merchantdisplaydata.aspx",
												"productfiles/"
														+ mMerchantProduct.mMerchant_Productid
														+ "/mobileimages/7/Thumb.jpg")
										.replace(
												"services/merchantdisplaydata.aspx",
												"productfiles/"
														+ mMerchantProduct.mMerchant_Productid
														+ "/mobileimages/7/Thumb.jpg");
								mMerchantProductID_Array.add(mMerchantProduct.mMerchant_Productid);
								mMerchantProduct.isProduct = true;
								mProdListAdapter.addMerchantItem(mMerchantProduct);

							}

							// Each pass creates a fresh object, so entries added to the adapter
							// never share one instance.
							mMerchantProduct = null;
						}

						break;
					case 1:

						// Clearing empties the old list for anyone still holding it; the new list
						// then holds only this response's ids.
						mMerchantProductID_Array
								.clear();
						mMerchantProductID_Array = new ArrayList<String>();
						// Reads indexes 0 through mObjLen inclusive, taking product_id,
						// cart_product_name and total_price at each one.
						for (int index = 0; index <= mObjLen; index++) {
							mMerchantProduct = new MerchantProduct();

							mMerchantProduct.mMerchant_Productid = mJsonparser
									.ParseJson("product_id", index);
							mMerchantProduct.mMerchantProductName = mJsonparser
									.ParseJson("cart_product_name", index);
							mMerchantProduct.mMerchantProductPrice = mJsonparser
									.ParseJson("total_price", index);
							mMerchantProduct.isProduct = true;

							mMerchantProduct.mPicUrl = Merchant_Service_Url
									.replace(
											"services/Merchantdisplaydata.aspx",
											"productfiles/"
													+ mMerchantProduct.mMerchant_Productid
													+ "/7/Thumb.jpg").replace(
											"services/merchantdisplaydata.aspx",
											"productfiles/"
													+ mMerchantProduct.mMerchant_Productid
													+ "/7/Thumb.jpg");
							mMerchantProductID_Array.add(mMerchantProduct.mMerchant_Productid);
							mProdListAdapter.addMerchantItem(mMerchantProduct);
							mMerchantProduct = null;
						}
						break;

					default:
						break;
					}

				}
			} else if (responseText.substring(0,9).contains("<!DOCTYPE") || responseText.substring(0,6).contains("<html>") || responseText.equals("") ) {
				Toast.makeText(context, "Problem in loading data.",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "Problem in loading data.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Problem in loading data.",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts and items come from the outer mMerchantProductCollection, so replacing that field
	 * changes what the list shows.
	 */
	public class ProdListAdapter extends BaseAdapter {

		public ViewHolder holder;
		/**
		 * Once addSeparatorItem sets it, every position reports the separator type and is
		 * disabled, and getView fills only TYPE_ITEM rows.
		 */
		private boolean is_Image;
		private static final int TYPE_ITEM = 0;

		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		private LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * The constructor sets this loader's mIsSaveToSd flag to false.
		 */
		private ImageThreadLoader boxLoader = ImageThreadLoader.getSavedInstance(context);

		public ProdListAdapter() {
			boxLoader.mIsSaveToSd = false;

		} // constructor for the listadapter

		// method to add the merchant product entity to the collection
		public void addMerchantItem(MerchantProduct pc) {
			// Each addition notifies the list, so a response with N entries triggers N refreshes.
			mMerchantProductCollection.CreateCollection(pc);
			notifyDataSetChanged();
		}

		// method to clear the merchant product collection
		public void emptyListView() {
			// Replaces the parser and collection instead of clearing them;
			// mMerchantProductID_Array is left untouched.
			mJsonparser = new JSONParser(context);
			mMerchantProductCollection = new MerchantProductCollection();
			notifyDataSetChanged();
		}

		public void addSeparatorItem() {
			is_Image = true;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return is_Image ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mMerchantProductCollection._merchantproducts.size();
		}

		@Override
		public Object getItem(int pos) {
			return mMerchantProductCollection._merchantproducts
					.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public boolean isEnabled(int position) {
			if (is_Image)
				return false;
			else
				return true;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// is_Image is adapter-wide, so every position gets the same type.
			int type = getItemViewType(position);

			try {
				// Views are looked up once and cached in a ViewHolder stored as the view's tag.
				// The holder field is reassigned on each call.
				if (convertView == null) {
					holder = new ViewHolder();

					switch (type) {

					case TYPE_ITEM:
						convertView = mInflater.inflate(
								R.layout.merchant_fav_layout, null);
						LinearLayout linearLayout_fav = (LinearLayout) convertView
								.findViewById(R.id.linearlayoutfav);
						linearLayout_fav.setMinimumWidth(mScreenWidth);
						holder.Prod_Title = (TextView) convertView
								.findViewById(R.id.ProdTitle);
						holder.Prod_Title.setTextColor(Color.BLACK);
						holder.ProdImage = (ImageView) convertView
								.findViewById(R.id.ProdImage);
						holder.ProdPrice = (TextView) convertView
								.findViewById(R.id.ProdPrice);
						holder.ProdPrice.setTextColor(Color.BLACK);
						holder.RemoveImage = (ImageView) convertView
								.findViewById(R.id.removeImage);
						break;


					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				switch (type) {
				case TYPE_ITEM:

					_merchantproduct = mMerchantProductCollection
							.getMerchantProducts();

					String mMerchant_Cat = _merchantproduct.get(position).mMerchantProductName;
					// Names longer than one character get an upper-case first letter, for example
					// "shoes" becomes "Shoes"; a single character is left as is.
					if(mMerchant_Cat.length()>1){
						mMerchant_Cat = mMerchant_Cat.substring(0, 1).toUpperCase()+mMerchant_Cat.substring(1);
					}
					holder.Prod_Title.setText(mMerchant_Cat);
					// setting the Image
					holder.ProdImage.setVisibility(View.VISIBLE);
					holder.ProdImage.setTag(_merchantproduct.get(position).mPicUrl);
					boxLoader.DisplayImage(
							_merchantproduct.get(position).mPicUrl, context,
							holder.ProdImage);

					// Visibility is set on both branches because recycled views keep their
					// previous state. Categories and zero-price products hide the price.
					if (_merchantproduct.get(position).isProduct && _merchantproduct.get(position).isPriceVisible) {
						holder.ProdPrice.setVisibility(View.VISIBLE);
						// setting the price
						holder.ProdPrice
								.setText(_merchantproduct.get(position).mMerchantProductPrice);
					} else{
						holder.ProdPrice.setVisibility(View.GONE);
					}

						// Only flag 1 wires the remove button, binding a listener to the position
						// at bind time.
						switch (CaseFlag) {
						case 1:
							holder.RemoveImage
									.setImageResource(R.drawable.cross_button);
							holder.RemoveImage
									.setOnClickListener(new imageViewClickListener(
											position));
							break;

						default:
							break;
						}
					
					break;

				}
			} catch (Exception e) {
				// Binding errors are shown as a toast with the exception text and logged, not
				// rethrown.
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
				Log.i("Error", e.toString());
			}

			// The white background is then replaced by the selector drawable when that resource
			// loads.
			convertView.setBackgroundColor(Color.WHITE);

			try {
				convertView.setBackgroundResource(R.drawable.list_selector);
			} catch (Exception e) {
				System.out.print(e.toString());
			}
			return convertView;

		}

	}

	class ViewHolder {
		TextView Prod_Title;
		ImageView ProdImage;
		TextView ProdPrice;
		ImageView RemoveImage;

	}

	/**
	 * Holds the row position captured when the row was bound, not the product itself.
	 */
	class imageViewClickListener implements View.OnClickListener {

		int position;

		public imageViewClickListener(int pos) {
			position = pos;

		}

		@Override
		public void onClick(View v) {
			// The position is resolved against the current collection at click time.
			_merchantproduct = mMerchantProductCollection.getMerchantProducts();
			String ProductId = _merchantproduct.get(position).mMerchant_Productid;
			// code to update Arraylist
			try{
				// The loop runs once per id in the list, and each pass removes the first remaining
				// occurrence of ProductId, so duplicates are removed as well.
				JSONArray prodFavouriteJS = new JSONArray(
						mMerchantProductID_Array);

				if (prodFavouriteJS.length() > 0) {
					for (int i = 0; i < prodFavouriteJS.length(); i++) {

						mMerchantProductID_Array.remove(ProductId);
					}
				}
			}catch(Exception e){
				Log.d("ShowFavouritesActivity Exception imageViewClickListener",e.getMessage());
			}
			
			// The list is emptied at once, before the server has answered.
			mProdListAdapter.emptyListView();
			// For product id 42 the POSTDATA value is
			// "function=favouriteproduct&productid=42&action=remove".
			ArrayList<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>(2);
			mNameValuePairs
					.add(new BasicNameValuePair("POSTDATA",
							"function=favouriteproduct&productid="+ProductId+"&action=remove"));
			
			
			// A context that does not implement IDataProcessor throws ClassCastException here.
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(context, mNameValuePairs, (IDataProcessor) context);
			asyuncwebclient.execute();

		}
	}


}
