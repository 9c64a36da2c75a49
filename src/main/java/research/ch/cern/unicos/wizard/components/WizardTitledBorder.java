package research.ch.cern.unicos.wizard.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import org.springframework.core.io.ClassPathResource;

/**
 * 
 * Purpose: Titled border that draws a help icon next to the title and shows the help text as a tooltip while the
 * mouse is over the icon.
 * 
 *
 */
public class WizardTitledBorder extends
				TitledBorder implements
				MouseMotionListener {

	private static final long serialVersionUID = 6314248594927267498L;

	private ImageIcon helpIcon;

	private String title;

	private JPanel panel;

	private JToolTip tip;

	private Popup toolTip = null;

	private PopupFactory popupFactory;

	private int timeout = 10000;

	private Timer timer;

	private Rectangle helpRectangle = null;

	private Point displayPoint;

	public WizardTitledBorder(
	                          String title,
	                          String helpText,
	                          JPanel panel) {
		// Trailing spaces are added to the drawn title to leave room for the help icon painted
		// after it.
		super(title + "     ");
		try {
			this.title = title;
			this.panel = panel;
			// The border listens to the panel's mouse movement so it can tell when the pointer is
			// over the icon.
			panel.addMouseMotionListener(this);
			this.tip = new JToolTip();
			tip.setTipText(helpText);
			popupFactory = PopupFactory.getSharedInstance();

			// If the icon resource cannot be read, helpIcon stays null and paintBorder will throw
			// when it uses it.
			helpIcon = new ImageIcon(
			                         new ClassPathResource("/research/ch/cern/unicos/wizard/icons/helpIcon.png").getURL());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paintBorder(
	                        java.awt.Component c,
	                        Graphics g,
	                        int x,
	                        int y,
	                        int width,
	                        int height) {

		super.paintBorder(c, g, x, y, width, height);

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(this.getTitleFont());
		FontRenderContext frc = g2.getFontRenderContext();
		// The width is measured from the title without the padding, so the icon lands 10 pixels
		// after the visible text. For example, a border origin x of 5 and a text width of 80 put
		// the icon at x = 95.
		Rectangle2D bounds = g2.getFont().getStringBounds(title, frc);
		float titleWidth = (float) bounds.getWidth();
		// The help icon is placed right after the title text.
		int iconx = x + (int) titleWidth + 10,
		icony = y;
		int iconwidth = helpIcon.getIconWidth();
		int iconheight = helpIcon.getIconHeight();
		// The rectangle is stored in panel coordinates so mouseMoved can hit-test the pointer
		// against it. It stays null until the border has been painted once.
		helpRectangle = new Rectangle(iconx, icony, iconwidth, iconheight);

		g.drawImage(helpIcon.getImage(), iconx, icony,
		            helpIcon.getIconWidth(), helpIcon.getIconHeight(), null);
	}

	@Override
	public void mouseDragged(
	                         MouseEvent e) {
	}

	@Override
	public void mouseMoved(
	                       MouseEvent e) {
		if ((helpRectangle != null) && (helpRectangle.contains(e.getPoint()))) {
			// At most one popup is shown at a time. Further movement over the icon does not create
			// more popups.
			if (toolTip == null) {
				displayPoint = new Point(helpRectangle.x + helpRectangle.width, helpRectangle.y
				        + helpRectangle.height);
				SwingUtilities.convertPointToScreen(displayPoint, panel);

				toolTip = popupFactory.getPopup(panel, tip, displayPoint.x, displayPoint.y);
				toolTip.show();

				// Hides the tooltip automatically after the timeout. The Swing timer calls hidePopup
				// on the event thread, and hidePopup stops it, so it cannot hide a later popup.
				timer = new Timer(timeout, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						hidePopup();
					}
				});
				timer.setRepeats(false);
				timer.start();

			}
		} else {
			hidePopup();
		}
	}

	private void hidePopup() {
		if (toolTip != null) {
			timer.stop();
			toolTip.hide();
			// The field is reset to null so the next hover over the icon can open a new popup.
			toolTip = null;

			panel.revalidate();
		}
	}
}
