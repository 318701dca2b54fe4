/*
 * Full-screen canvas that paints a gradient background and then each Viewport in list order, and
 * routes keys through a focus model. Components that also implement Lifecycle are focusable: the
 * first one added gets onShow and the focus, and UP or DOWN game actions not consumed by the
 * focused component move focus to the previous or next Lifecycle entry. Display show and hide
 * events are passed to components implementing DisplayListener. The components vector serves as
 * the lock for the list and for focusIndex, and commands are mirrored in a vector so clearCommands
 * can remove them all.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class ComponentCanvas extends Canvas implements DisplayListener, Viewport
{
	private final Vector components;
	private final Vector commands;
	/**
	 * Position in components of the focused Lifecycle, or -1 when nothing has focus yet;
	 * addComponent, clearComponents and setFocusIndex keep it at a Lifecycle entry or at -1.
	 */
	private int focusIndex;
	
	public ComponentCanvas()
	{
		super();
		this.components = new Vector();
		this.commands = new Vector();
		this.focusIndex = -1;
	}
	
	public final void onShow(Display display)
	{
		synchronized(this.components)
		{
			Enumeration e = this.components.elements();
			while(e.hasMoreElements())
			{
				Viewport v = (Viewport) e.nextElement();
				if(v instanceof DisplayListener)
					((DisplayListener)v).onShow(display);
			}
		}
	}
	
	public final void onHide(Display display)
	{
		synchronized(this.components)
		{
			Enumeration e = this.components.elements();
			while(e.hasMoreElements())
			{
				Viewport v = (Viewport) e.nextElement();
				if(v instanceof DisplayListener)
					((DisplayListener)v).onHide(display);
			}
		}
	}
	
	private void paintBackground(Graphics g)
	{
		ColorUtils.fillGradient(false, g, 0, 0, 
			this.getWidth(), this.getHeight(), -1, -2236963);
	}
	
	public void addCommand(Command c)
	{
		synchronized(this.commands)
		{
			this.commands.addElement(c);
		}
		super.addCommand(c);
	}
	
	public final void clearCommands()
	{
		synchronized(this.commands)
		{
			Enumeration e = this.commands.elements();
			// Calls super.removeCommand rather than this.removeCommand, which would remove from
			// commands while it is being enumerated.
			while(e.hasMoreElements())
				super.removeCommand((Command)e.nextElement());
			this.commands.removeAllElements();
		}
	}
	
	public void removeCommand(Command c)
	{
		synchronized(this.commands)
		{
			this.commands.removeElement(c);
		}
		super.removeCommand(c);
	}
	
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		this.refresh();
	}
	
	/**
	 * Returns a snapshot array so callers such as refresh and focusComponent can walk the
	 * components without holding the lock.
	 */
	public final Viewport[] getComponents()
	{
		synchronized(this.components)
		{
			Viewport[] array = new Viewport[this.components.size()];
			Enumeration e = this.components.elements();
			for(int i = 0 ; e.hasMoreElements() ; i++)
			{
				array[i] = (Viewport) e.nextElement();
			}
			return array;
		}
	}
	
	public final void addComponent(Viewport v)
	{
		synchronized(this.components)
		{
			this.components.addElement(v);
			if(v instanceof Lifecycle)
			{
				Lifecycle lf = (Lifecycle) v;
				// the first focusable component gets the focus
				if(this.focusIndex == -1)
				{
					lf.onShow();
					this.focusIndex = this.components.size()-1;
				}
			}
		}
	}
	
	public final void clearComponents()
	{
		synchronized(this.components)
		{
			this.components.removeAllElements();
			// Resetting to -1 lets the next Lifecycle added through addComponent take the focus
			// again.
			this.focusIndex = -1;
		}
	}
	
	private void paintComponents(Graphics g)
	{
		synchronized(this.components)
		{
			for(int i = 0, last = this.components.size() ; i < last ; i++)
			{
				Viewport v = (Viewport) this.components.elementAt(i);
				v.paint(g);
			}
		}
	}
	
	/**
	 * Scans backwards from just before the focus for a Lifecycle component; returns -1 when focus
	 * is at 0, when focus is -1 (the loop starts at -2 and never runs), or when nothing earlier is
	 * focusable.
	 */
	private int findPrevFocusable()
	{
		int found = -1;
		
		if(this.focusIndex == 0)
			return found;
		
		synchronized(this.components)
		{
			for(int i = this.focusIndex-1 ; i >= 0 ; i--)
			{
				Viewport v;
				if((v = (Viewport) this.components.elementAt(i)) instanceof Lifecycle)
				{
					found = i;
					break;
				}
			}
		}
		
		return found;
	}
	
	/**
	 * Scans forward from just after the focus, so focus -1 starts at 0. Example with [label,
	 * fieldA, label, fieldB] and focus 1: index 2 is skipped and 3 is returned.
	 */
	private int findNextFocusable()
	{
		int found = -1;
		
		synchronized(this.components)
		{
			if(this.focusIndex == this.components.size())
				return found;
			
			for(int i = this.focusIndex+1 ; i < this.components.size() ; i++)
			{
				Viewport v;
				if((v = (Viewport) this.components.elementAt(i)) instanceof Lifecycle)
				{
					found = i;
					break;
				}
			}
		}
		
		return found;
	}
	
	public void onFocus(Lifecycle lf)
	{
		
	}
	
	/**
	 * Precondition: index must point at a Lifecycle component, or the cast below fails; the old
	 * holder gets onHide before the new one gets onShow, then the canvas repaints and onFocus is
	 * told.
	 */
	private void setFocusIndex(int index)
	{
		if(index != this.focusIndex)
		{
			synchronized(this.components)
			{
				if(this.focusIndex >= 0 && this.focusIndex < this.components.size())
				{
					Lifecycle lf = (Lifecycle) this.components.elementAt(this.focusIndex);
					lf.onHide();
				}
				this.focusIndex = index;
				{
					Lifecycle lf = (Lifecycle) this.components.elementAt(this.focusIndex);
					lf.onShow();
					this.repaint();
					this.onFocus(lf);
				}
			}
		}
	}
	
	public final Lifecycle getFocused()
	{
		synchronized(this.components)
		{
			if(this.focusIndex >= 0 && this.focusIndex < this.components.size())
				return (Lifecycle) this.components.elementAt(this.focusIndex);
		}
		return null;
	}
	
	public void paint(Graphics g)
	{
		final int color = g.getColor();
		this.paintBackground(g);
		this.paintComponents(g);
		g.setColor(color);
	}
	
	public void showNotify()
	{
		this.repaint();
	}
	
	public void hideNotify()
	{
		
	}
	
	public final void refresh()
	{
		Viewport[] c = this.getComponents();
		for(int i = 0 ; i < c.length ; i++)
		{
			c[i].refresh();
		}
	}
	
	public void keyReleased(int keyCode)
	{
		this.isVisible(keyCode);
	}
	
	public final void focusComponent(Lifecycle lf)
	{
		Viewport[] c = this.getComponents();
		for(int i = 0 ; i < c.length ; i++)
		{
			if(c[i] == lf)
				this.setFocusIndex(i);
		}
	}
	
	/**
	 * Returns true only when the focused component handles the key itself; after a focus move by
	 * UP or DOWN it still returns false.
	 */
	public final boolean isVisible(int keycode)
	{
		synchronized(this.components)
		{
			if(this.focusIndex >= 0 && this.focusIndex < this.components.size())
			{
				Viewport v = (Viewport) this.components.elementAt(this.focusIndex);
				if(v.isVisible(keycode))
					return true;
			}
		}
		
		// up and down move the focus between focusable components
		switch(this.getGameAction(keycode))
		{
		case Canvas.UP:
			int newIndex;
			if((newIndex = this.findPrevFocusable()) != -1)
				this.setFocusIndex(newIndex);
			break;
		case Canvas.DOWN:
			if((newIndex = this.findNextFocusable()) != -1)
				this.setFocusIndex(newIndex);
			break;
		}
		
		return false;
	}
	
	public final Canvas getCanvas()
	{
		return this;
	}
	
	public final int getX()
	{
		return 0;
	}
	
	public final int getY()
	{
		return 0;
	}
	
	/**
	 * The canvas fills the screen, so it cannot be moved.
	 */
	public final void setX(int x)
	{
	}
	
	public final void setY(int y)
	{
	}
	
	public final boolean isActive()
	{
		return false;
	}
	
	public final void onStateChanged(int state)
	{
		
	}
	
	public final void onModeChanged(int mode)
	{
		
	}
}
