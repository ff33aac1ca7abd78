/*
 * Draws a path that turns by a recursively built word of 1s and 0s, in a Swing panel centred where
 * the user clicks. mousePressed reads the orientation, iteration count and step length from the
 * text fields, keeps the click as the start point, rebuilds the word with sn and snm1, then calls
 * repaint. paint resets the heading and pen from these shared fields and calls trace, which walks
 * the word while avance moves and draws the pen.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class sp3 extends JPanel implements MouseListener {
	static final long serialVersionUID = 200504L;

	int xmax, ymax;

	/**
	 * dir is a heading from 0 to 7 in 45° steps, clockwise on screen: north 0, east 2, south 4,
	 * west 6.
	 */
	int Niter, X0, Y0, dir, Xp, Yp, NiterOld;
	/**
	 * x and y keep the exact pen position, so truncating to pixels does not add up error over many
	 * steps.
	 */
	double l, x, y, ls2;
	char or;
	TextField tfn, tfl, tor, lcalc;
	String mvt;

	public sp3() {
		super();
		Label lab;
		Font f;
		f = new Font("SansSerif", Font.PLAIN, 10);

		add(lab = new Label("Orientation initiale (N, S, O, E)"));
		nlab(lab, f);
		add(tor = new TextField("E", 1));
		tor.setFont(f);
		or = 'E';
		dir = 2;

		add(lab = new Label("Itérations : "));
		nlab(lab, f);
		add(tfn = new TextField("2", 10));
		tfn.setFont(f);
		NiterOld = 2;
		Niter = 2;
		mvt = "110";

		add(lab = new Label("Longueur d'un pas (en pixels)"));
		nlab(lab, f);
		add(tfl = new TextField("8.0", 10));
		tfl.setFont(f);
		l = 8;
		ls2 = l / 2;

		add(lcalc = new TextField("", 20));
		lcalc.setFont(f);
		lcalc.setBackground(Color.black);
		lcalc.setForeground(Color.white);

		addMouseListener(this);
	}

	private void nlab(Label lab, Font f) {
		lab.setFont(f);
		lab.setBackground(Color.black);
		lab.setForeground(Color.white);
	}

	private void avance(Graphics cg, double lp) {
		int newX, newY;

		// A diagonal heading moves both axes by lp, so its segment is lp·√2 long; for example, dir
		// 1 adds lp to x and subtracts lp from y.
		switch (dir) {
		case 1:
		case 2:
		case 3:
			x += lp;
			break;
		case 5:
		case 6:
		case 7:
			x -= lp;
			break;
		default:
			break;
		}
		switch (dir) {
		case 3:
		case 4:
		case 5:
			y += lp;
			break;
		case 0:
		case 1:
		case 7:
			y -= lp;
			break;
		default:
			break;
		}

		newX = (int) x;
		newY = (int) y;

		if (newX != Xp || newY != Yp) {
			cg.drawLine(Xp, Yp, newX, newY);
			Xp = newX;
			Yp = newY;
		}

	}

	private void trace(Graphics cg) {

		int lmvt, m, rotation;
		char c;

		avance(cg, l);

		lmvt = mvt.length();
		for (m = 0; m < lmvt; m++) {
			c = mvt.charAt(m);
			// Adding 7 modulo 8 turns 45° counterclockwise, and adding 1 turns 45° clockwise; the
			// two turns per letter make a 90° corner cut by a half-step diagonal, for example with
			// '1': east 2, then 1, then north 0.
			rotation = (c == '1') ? 7 : 1;

			// premier bout de ligne isocèle
			avance(cg, l);
			dir = (dir + rotation) & 7;
			// 2è bout de ligne isocèle
			avance(cg, ls2);
			dir = (dir + rotation) & 7;
			// 3è et dernier bout de ligne isocèle
			avance(cg, l);
		}

		// on trace le pas pour fermer le polygone

		avance(cg, l);
	}

	public void update(Graphics cg) {
		paint(cg);
	}

	public void paint(Graphics cg) {

		// The centre moves to the middle only when the size changes, including the first paint,
		// when xmax is 0.
		if (xmax != getWidth() || ymax != getHeight()) {
			xmax = getWidth();
			ymax = getHeight();
			X0 = xmax / 2;
			Y0 = ymax / 2;
		}
		// The heading is reset on every paint, so each redraw starts alike: N gives 0, E 2, S 4, O
		// 6.
		dir = "NESO".indexOf(or) * 2;
		Xp = X0;
		x = Xp;
		Yp = Y0;
		y = Yp;

		cg.setColor(Color.black);
		cg.fillRect(0, 0, xmax, ymax);
		cg.setColor(Color.white);

		lcalc.setText("Dessin en cours");
		trace(cg);
		lcalc.setText("");

	}

	/**
	 * Gives 2^n − 1 letters: for n = 2, "1" + "1" + "0" = "110", the starting word.
	 */
	public String sn(int n, String nm1) {
		if (n > 1)
			return sn(n - 1, nm1) + "1" + snm1(n - 1, nm1);
		else
			return "1";
	}

	public String snm1(int n, String nm1) {
		if (n > 1)
			return sn(n - 1, nm1) + "0" + snm1(n - 1, nm1);
		else
			return "0";
	}

	public void mousePressed(MouseEvent e) {

		char c;
		int i;
		double l;
		String st;
		// récup orientation initiale
		st = tor.getText().toUpperCase();
		// An empty or unknown letter keeps the previous orientation.
		c = st.isEmpty() ? or : st.charAt(0);
		if ("NSOE".indexOf(c) != -1)
			or = c;
		tor.setText(Character.toString(or));

		// récup itérations

		i = Niter;
		try {
			i = Integer.parseInt(tfn.getText());
			// A count that is not from 1 to 29 or does not parse keeps the previous value: from 30 on,
			// the word's 2^n - 1 letters need gigabytes of memory, and from 31 on exceed a String.
			if (i > 0 && i < 30)
				Niter = i;
		} catch (NumberFormatException ne) {
			// i still holds the old count here, since parsing failed before assigning it.
			Niter = i;
		}
		tfn.setText(Integer.toString(Niter));

		// récup longueur pas

		l = this.l;
		try {
			l = Double.parseDouble(tfl.getText());
			// Only positive lengths are kept; NaN fails this test too.
			if (l > 0)
				this.l = l;
		} catch (NumberFormatException ne) {
			this.l = l;
		}
		tfl.setText(Double.toString(this.l));
		// The half step feeds the diagonal at each corner.
		ls2 = this.l * 0.5;

		// nouveau centre
		X0 = e.getX();
		Y0 = e.getY();

		// calcul du mot
		lcalc.setText("Calcul en cours");
		mvt = sn(Niter, "");
		lcalc.setText("");
		// tracé
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public static void main(String[] args) {

		sp3 lsp;
		JFrame lj;
		int xres, yres;
		xres = yres = 1000;

		lsp = new sp3();
		lj = new JFrame("La symétrie perturbée sp3.java");
		lj.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		lj.add(lsp);
		lj.setSize(xres, yres);
		lj.setVisible(true);
	}
}
