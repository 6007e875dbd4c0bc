/*
 * When run, it switches the owner's menu, always passing false: with show set, animate picks the
 * secondary menu if true or the main menu if false; otherwise content.
 */
package cn.gardario.voizard.view.menu;

class ToggleRunnable implements Runnable {

	final MenuContainer owner;
	final boolean show;
	final boolean animate;

	ToggleRunnable(MenuContainer owner, boolean show, boolean animate) {
		this.owner = owner;
		this.show = show;
		this.animate = animate;
	}

	public void run() {
		if (show) {
			if(animate){
				owner.menu.showSecondaryMenu(false);
			}else{
				owner.menu.showMenu(false);
			}
		} else {
			owner.menu.showContent(false);
		}
	}
}
