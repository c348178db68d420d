/*
 * Builds a banner carousel. loadView inflates a layout holding a ViewPager and a row of dot
 * indicators, creates one image per advertisement, and wires page changes to the dots and to an
 * optional caller Handler. When auto scrolling is on and there are images, a single-thread
 * scheduler advances currentItem every five seconds and posts to a Handler created with this
 * object, and that Handler moves the pager. The image list must be set before loadView is called,
 * and stopAutoViewPager ends the timer.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beans.flights.AdvertisementVo;
import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

public class C_ViewPager_View {

	private ViewPager viewpager;
	private ArrayList<ImageView> imageviews;
	private List<AdvertisementVo> imgurls;
	private Context context;
	private LinearLayout dotsLayout;
	private View viewPager_view;
	private boolean auto_ViewPager = false;
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * The scheduler thread advances this value, page selection overwrites it, and handler reads it
	 * to move the pager.
	 */
	private int currentItem = 0;
	private Handler hanlder;

	/**
	 * This optional caller Handler gets the selected position in a Bundle under key "1", and what
	 * 1 when an image is tapped.
	 */
	private Handler mHandler;


	/*
	 * 此时使用auto_ViewPager来控制图片是否自己轮翻播放 
	 * 如果为true则会在自己类方法中定义线程池服务、定时播放轮翻效果与之对应的处理函数
	 */
	/** 仅仅设置图片，如没图片无作用 */
	public C_ViewPager_View(Context context, List<AdvertisementVo> imgurls, boolean auto_ViewPager) {
		this.context = context;
		this.imgurls = imgurls;
		this.auto_ViewPager = auto_ViewPager;
	}

	/**
	 * This constructor leaves imgurls unset, so setImgurls must be called before loadView reads
	 * the list.
	 */
	public C_ViewPager_View(Context context, Handler mHandler) {
		this.mHandler = mHandler;
		this.context = context;
	}

	/** 返回view对象 */
	public View loadView() {
		viewPager_view = LayoutInflater.from(context).inflate(
				R.layout.my_viewpager_view, null);
		// Order matters: init finds the views that setcontent fills, and the timer starts only
		// after the adapter is attached.
		init();
		setcontent();
		setAutoViewPager();
		return viewPager_view;
	}

	private void setAutoViewPager() {
		// With an empty list no timer starts, which also keeps ViewPageTask from taking a
		// remainder by zero.
		if (auto_ViewPager && imgurls.size() > 0) {
			// 获取单例线程池对象
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			//4S后开启每隔5秒自动执行viewPageTask线程
			scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 4, 5, TimeUnit.SECONDS);
		}
	}

	/** Stops the auto scrolling; the screen calls it when it is destroyed. */
	public void stopAutoViewPager() {
		// shutdownNow stops further ticks, but a message already posted to handler can still move
		// the pager once.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}
	/**
	 * 自动轮播任务
	 *
	 */
	public class ViewPageTask implements Runnable {
	        /**
	         * Example with three images: currentItem goes 0, 1, 2, 0. The pager is moved by
	         * posting to handler rather than from this scheduler thread.
	         */
	        @Override
	        public void run() {
	        	//设置控制变量++ %图片个数+1
	        	currentItem = (currentItem + 1) % imgurls.size();
	           //刷新下
	            handler.sendEmptyMessage(0);
	        }

	}
	
	//执行轮翻效果
	private Handler handler = new Handler(){
		// Uses the value currentItem has when the message is handled, since the message itself
		// carries no position.
		public void handleMessage(android.os.Message msg) {
			viewpager.setCurrentItem(currentItem);
		}
	};

	/**
	 * 绑定view
	 */
	private void init() {
		dotsLayout = (LinearLayout) viewPager_view.findViewById(R.id.linearlayout);
		viewpager = (ViewPager) viewPager_view.findViewById(R.id.viewpager);
	}

	/** 获得巨幅海报的图片 */
	private void setcontent() {
		// One default bitmap serves as both the loading image and the failure image for every
		// page.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_new);
		imageviews = new ArrayList<ImageView>();
		for (int i = 0; i < imgurls.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			FinalBitmap.create(context).display(iv, imgurls.get(i).getAdvertiseUrl(), bitmap,bitmap);
			imageviews.add(iv);
		}
		// Dots are drawn before any page is selected, so the first dot starts out highlighted.
		setDots(0);
		MyAdapter adapter = new MyAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int oldposition = 0;

			@Override
			public void onPageSelected(int position) {
				// 为小圆点设置
				setDots(position);
				
				oldposition = position;
				// Syncing currentItem makes the next automatic tick continue from the page the
				// user swiped to.
				currentItem = position;
				// 使用消息更新ui
				Message msg = new Message(); //创建一个消息对象
				Bundle b = new Bundle(); //创建Bundle对象，用来存放参数
                // The position is sent as a string, and the message's what stays 0, which
                // separates it from the tap message.
                b.putString("1",position+""); //压入当前页位置
                msg.setData(b); //将bundle对象写入到Message中去
                if (mHandler != null) {
                    mHandler.sendMessage(msg); //将消息投递到消息队列中去
                }

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/** 根据图片个数改变LinearLayout中显示ImageView */
	private void setDots(int position) {
		// All dots are rebuilt on each change rather than toggled, so their count always follows
		// imageviews.
		dotsLayout.removeAllViews();
		for (int i = 0; i < imageviews.size(); i++) {
			ImageView img = new ImageView(context);
			img.setPadding(8, 8, 8, 8);
			// Example: position 1 of three images gives grey, highlighted, grey.
			if (i == position) {
				img.setImageResource(R.drawable.img_);
			} else {
				img.setImageResource(R.drawable.img_intro_links_pattner_grey);
			}
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dotsLayout.addView(img);
		}
	}

	/**
	 * [切换ViewPager组件]
	 *
	 */
	public class MyAdapter extends PagerAdapter {

		// 判断页面滑动过生换的是不是图片
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 返回最大页面数目
		@Override
		public int getCount() {
			return imgurls.size();
		}

		// 销毁之前设置的图片
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(imageviews.get(position));
		}

		// 设置下一张图片
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// A new click listener is set each time the page is instantiated; a tap sends what 1
			// to mHandler without the position.
			ImageView iv = imageviews.get(position);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(1);
					}
				}
			});
			view.addView(iv);
			return imageviews.get(position);
		}
	}

	public List<AdvertisementVo> getImgurls() {
		return imgurls;
	}

	/** 设置图片 */
	public void setImgurls(List<AdvertisementVo> imgurls,Handler handler) {
		// Only the list is stored and the handler argument is not kept; the views are built from
		// the list on the next loadView.
		this.imgurls = imgurls;
	}

	public boolean isAuto_ViewPager() {
		return auto_ViewPager;
	}

	/*
	 * 是否自动更换轮播效果 默认为false（不自动 false:手动触摸滑动轮翻 true：文件自定义轮播）
	 */
	public void setAuto_ViewPager(boolean auto_ViewPager) {
		this.auto_ViewPager = auto_ViewPager;
	}

}
