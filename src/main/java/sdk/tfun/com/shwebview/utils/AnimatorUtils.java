package sdk.tfun.com.shwebview.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Holds the AnimatorSet of the latest hide animation, so each call runs and reports only its own.
 */
public class AnimatorUtils {

	private AnimatorSet hideSmallViewAnim;
	private Context mContext;
	
	public AnimatorUtils(Context context){
		mContext = context;
		hideSmallViewAnim = new AnimatorSet();
	}
	
	public void doHideSmallView(View view, int width, final ViewAnimListener listener){
		// Slides the view from 0 through 2 to width along X, in a new set so that earlier animators
		// and listeners don't run again.
		hideSmallViewAnim = new AnimatorSet();
		hideSmallViewAnim.play(ObjectAnimator.ofFloat(view, "translationX", 0, 2, width));
		hideSmallViewAnim.setDuration(1000);
		hideSmallViewAnim.start();
		
		// The listener is added after start(); end() fires once, when this animation ends.
		hideSmallViewAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				if(listener != null)
					listener.end();
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
	}

	public boolean isSmallViewAnimRunning(){
		return this.hideSmallViewAnim.isRunning();
	}
	
	/**
	 * Cancelling does not call end(), because onAnimationCancel is empty. onAnimationEnd still
	 * fires after a cancel, so end() runs then.
	 */
	public void cancleSmallViewAnim(){
		this.hideSmallViewAnim.cancel();
	}
	
	
	public interface ViewAnimListener{
		void end();
	}


	public interface ViewReduceAnimListener{
		void end(int width);
	}
	
}
