package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;

/**
 * Links DeleteAccountFragment to its view model, which is active while the fragment is referenced
 * and not destroyed.
 */
public class DeleteAccountViewModel extends AbsViewModel<DeleteAccountFragment> {

  public DeleteAccountViewModel(DeleteAccountFragment view) {
    super(view);
  }

  @Override
  public boolean isActive() {
    return view.get() != null && !view.get().isDestroyed();
  }
}
