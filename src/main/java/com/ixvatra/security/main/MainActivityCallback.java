package com.ixvatra.security.main;

final class MainActivityCallback implements LoadCallback
{
  // This is the outer class object.
  final MainActivity activity;

  // Constructor.
  MainActivityCallback(final MainActivity activity)
  {
    this.activity = activity;
  }

  // Refreshes the items once the expected state is reached.
  @Override
  public final void onLoaded(final int requestId)
  {
    // Loads other than targetRequestId are ignored; loading finishes before the items refresh.
    if(requestId == this.activity.targetRequestId)
    {
      this.activity.onLoadFinished();
      this.activity.refreshItems();
    }
  }
}
