/*
 * Enables or disables the behind view's children as the above view's scroll state changes.
 */
package cn.gardario.voizard.view;

class CustomViewAboveScrollListener extends CustomViewAbove.OnScrollStateListener {
	
	final CustomViewAbove viewAbove;
	
	CustomViewAboveScrollListener(CustomViewAbove viewAbove) {
		super();
		
		this.viewAbove = viewAbove;
	}
	
	@Override
    public void onScrollStateChanged(int state) {
        if (viewAbove.behindView != null) {
            // States 0 and 2 enable the children, state 1 disables them, and other states change
            // nothing; nothing happens at all while behindView is null.
            switch (state) {
                case 0:
                case 2:
                	viewAbove.behindView.setChildrenEnabled(true);
                    break;
                case 1:
                	viewAbove.behindView.setChildrenEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

}
