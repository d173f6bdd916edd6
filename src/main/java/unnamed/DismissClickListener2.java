/*
 * Click listener that dismisses the TripleCertifiedDialog given to its constructor, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;

public final class DismissClickListener2 implements View.OnClickListener{
  public final TripleCertifiedDialog dialog;
  
  @Override
  public final void onClick(View view){
    dialog.dismiss();
  }
  
  public DismissClickListener2(TripleCertifiedDialog dialog){
    super();
    this.dialog = dialog;
  }
}
