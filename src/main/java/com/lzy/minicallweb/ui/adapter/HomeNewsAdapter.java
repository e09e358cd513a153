package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.CallBackInterface;
import com.dalneLix.Utility.DownLoadImageTask;
import com.dalneLix.bean.CommonResult;

import java.io.File;
import java.util.List;

public class HomeNewsAdapter extends BaseAdapter {

	List<CommonResult.News> mNewsList;// 首页新闻列表数据模型

	Context mContext;// 上下文实例对象

	CallBackInterface mCallBack;

	/**
	 * 新闻列表适配器
	 * 
	 * @param pContext
	 *            上下文对象
	 * @param callBack
	 *            点击回调
	 * @param newsList
	 *            新闻数据串
	 */
	public HomeNewsAdapter(Context pContext, CallBackInterface callBack, List<CommonResult.News> newsList) {
		mContext = pContext;
		mCallBack = callBack;
		mNewsList = newsList;
	}

	@Override
	public int getCount() {
		return mNewsList == null ? 0 : mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the news object. Callers get the item through the click
		// callback.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommonResult.News news = mNewsList.get(position);// 获取数据模型
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_news_list_item, null);
			// The tag is set before the fields are filled. This works because the holder is the
			// same object either way.
			convertView.setTag(holder);
			holder.promulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);// 发布者
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);// 新闻标题
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);// 日期
			holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);// 图标
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.promulgator.setText(news.promulgator);
		holder.title.setText(news.title);
		holder.date.setText(news.date);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCallBack.setCallBack(news);
			}
		});
		// Images are cached under external storage, in the folder DownLoadImageTask writes to.
		// mkdir() creates only the last level and is called only if the directory is missing.
		String fileDir = Environment.getExternalStorageDirectory() + "/" + Const.mImgUploadPath;
		File mFileDir = new File(fileDir);// 存储目录对象
		if (!mFileDir.exists()) {
			mFileDir.mkdir();
		}
		// The cache file name is the URL part after the last "/", e.g. "img/a.png" gives "a.png".
		// URLs ending in the same name share one cached file.
		final String imageName = news.ImageUrl.substring(news.ImageUrl.lastIndexOf("/") + 1);
		String file = fileDir + "/" + imageName;
		File mFile = new File(file);// 文件对象
		Log.e("test", " image = " + file + " image url = " + news.ImageUrl);
		// A final copy so the download callback can set the image on this view after getView
		// returns. The tag names the image the view now shows; a download for a row the view no
		// longer shows leaves it alone.
		final ImageView icon = holder.icon;
		icon.setTag(news.ImageUrl);
		if (mFile.exists()) {
			Bitmap _Bitmap = BitmapFactory.decodeFile(file);
			BitmapDrawable mBitmapDrawable = new BitmapDrawable(_Bitmap);
			// Set as the background drawable, not the image source. The downloaded image below is
			// applied the same way.
			holder.icon.setBackgroundDrawable(mBitmapDrawable);
		} else {
			DownLoadImageTask down = new DownLoadImageTask(new DownLoadImageTask.CallBackForDownload() {
				@Override
				public void postExecute(String data) {
					Bitmap _Bitmap = BitmapFactory.decodeFile(data);
					BitmapDrawable mBitmapDrawable = new BitmapDrawable(_Bitmap);
					if (news.ImageUrl.equals(icon.getTag()))
						icon.setBackgroundDrawable(mBitmapDrawable);
				}
			}, news.ImageUrl, imageName, mContext);
			down.execute();// 下载图片
		}
		return convertView;
	}

	/**
	 * 根据新的数据全部重置新闻列表
	 * 
	 * @param list
	 */
	public void notifyDataSetChanged(List<CommonResult.News> list) {
		// Replaces the whole list, not appending to it, and then redraws.
		mNewsList = list;
		super.notifyDataSetChanged();// 更新列表
	}

	public class Holder {
		public TextView title;// 新闻标题
		public TextView promulgator;// 新闻发布者
		public TextView date;// 發布日期
		public ImageView icon;// 新闻图标
	}
}
