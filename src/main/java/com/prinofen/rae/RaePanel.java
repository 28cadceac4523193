/*
 * Displays diagnostic-buffer alarms in a table built from the Rae.xml layout and lets the user
 * acknowledge or delete them. MonitorDiagBuffer raises NEW_ALARME, CHANGE_ALARME and
 * RESET_DIAG_BUFFER property events. propertyChange routes these to addAlarm, changeAlarm or
 * resetDiagBuffer. Those methods keep two string-keyed maps in step with the table rows: row index
 * to AlarmObject, and alarm number to row index. Each changed row is redrawn through fillRow.
 * Acknowledging sends requests to the diagnostic server, while deleting only drops deletable
 * alarms locally and shifts the later rows up.
 */
package com.prinofen.rae;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.SetNumber;
import com.prinofen.factorycast.comm.AlarmObject;
import com.prinofen.factorycast.comm.DiagnosticBufferHandlerInterface;
import com.prinofen.factorycast.comm.N_mmi;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import eltanor.Eltanor;

/**
 * Most methods that change the table or the maps are synchronized on the panel, so monitor events
 * and button actions take the same lock.
 */
public class RaePanel extends Eltanor implements PropertyChangeListener {

  private static final long serialVersionUID = 6144262559767087814L;

  /**
   * Upper bound on alarm rows. addRows and addAlarm stop at 1000 alarms, and reset and destroy
   * pass MAX_ROWS-1 as an end index that deleteRows clips to the last alarm row.
   */
  static final int          MAX_ROWS         = 1000;

  /**
   * Column positions inside a row. They must match the order in which createRow adds its six
   * cells, because fillRow fetches cells by these indices.
   */
  private static final int  TYPE_COL         = 0, ACK_COL = 1, MESSAGE_COL = 2,
      START_DATE_COL = 3, END_DATE_COL = 4, ZONE_COL = 5;

  /**
   * Colour for alarms whose status bit 0 is clear; it is darker than Color.green (0,255,0).
   */
  static final Color        myGreen          = new Color(0, 200, 0);

  private static final String BLANK          = "";

  /**
   * rows counts one table row more than there are alarms, so alarms occupy indices 0 to rows-2.
   * currentRow is the previously selected index, -1 until a selection change is handled.
   */
  private int               rows             = 1, currentRow = -1;

  /**
   * rowToAlarme maps a String row index to its AlarmObject, and idAlarmToRow maps a String alarm
   * number to a String row index. The keys of rowToAlarme must stay contiguous from "0", because
   * ackAlarm and deleteAlarm iterate 0..size-1.
   */
  private Hashtable rowToAlarme, idAlarmToRow, raeIcons;

  // tableView and statusOut are declared in the "xml" and retrieved by name.
  protected Object tableView, statusOut, helpDlg;

  private MonitorDiagBuffer monitorDiagBuffer;

  private DiagnosticBufferHandlerInterface server;

  private N_mmi             mmi;

  private SetNumber         setter;

  protected RaeApplet       applet;

  /**
   * True while the help dialog is added, so another Help click does nothing.
   */
  private boolean m_helpDisplayed = false;

  public RaePanel(RaeApplet applet, CommBean bean, N_mmi mmi) {
    super();
    this.mmi = mmi;
    this.applet = applet;
    // A failed lookup or cast is only printed, and server then stays null.
    try {
      server = (DiagnosticBufferHandlerInterface) bean.getServer();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // applet must already be assigned here, because the resource bundle is chosen by
    // applet.getLocale().
    try {
      initEltanorGraphics();
    }
    catch (Exception e) {
      System.err.println("Exception" + e + "/n");
      e.printStackTrace();

    } // try

    rowToAlarme = new Hashtable();
    idAlarmToRow = new Hashtable();
    setter = new SetNumber(bean.getServer());
    monitorDiagBuffer = new MonitorDiagBuffer(bean, mmi);

    // Initialisation des icones.
    raeIcons = new Hashtable();
    // Icone Stop.
    Image image = getIcon("images/stop.gif");
    // Each icon is waited for before it is stored, so loading has finished (or failed) before any
    // row is painted.
    waitForImage(image);
    raeIcons.put("StopIcon", image);
    // Icone Ack.
    image = getIcon("images/ack.gif");
    waitForImage(image);
    raeIcons.put("AckIcon", image);
    // Icone Nack.
    image = getIcon("images/nack.gif");
    waitForImage(image);
    raeIcons.put("NackIcon", image);
    // Icone Gr7.
    image = getIcon("images/gr7.gif");
    waitForImage(image);
    raeIcons.put("Gr7Icon", image);
    // Icone System.
    image = getIcon("images/sys.gif");
    waitForImage(image);
    raeIcons.put("SysIcon", image);
    // Icone DFB.
    image = getIcon("images/dfb.gif");
    waitForImage(image);
    raeIcons.put("DfbIcon", image);
    // Icone Asi.
    image = getIcon("images/asi.gif");
    waitForImage(image);
    raeIcons.put("AsiIcon", image);

    // Registered last, after the maps and icons exist, so the first alarm event finds everything
    // fillRow needs.
    monitorDiagBuffer.addPropertyChangeListener(this);
  } // RaePanel

  /**
   * Drops every alarm between logging the applet out of and back onto the diagnostic buffer. The
   * end index MAX_ROWS-1 is clipped by deleteRows, which keeps the trailing row.
   */
  synchronized void resetDiagBuffer(String message) {
    applet.logoutDiagBuffer();
    printErr(message);
    rowToAlarme.clear();
    idAlarmToRow.clear();
    deleteRows(0, RaePanel.MAX_ROWS - 1);
    applet.logonDiagBuffer();
  } // resetDiagBuffer

  // PropertyChangeListener method:
  public synchronized void propertyChange(PropertyChangeEvent e) {
    // Each of the three names is tested separately, and an event with any other name is ignored.
    if (e.getPropertyName() == "NEW_ALARME") {
      addAlarm((AlarmObject) e.getNewValue());
    } // if
    if (e.getPropertyName() == "CHANGE_ALARME") {
      changeAlarm((AlarmObject) e.getNewValue());
    } // if
    if (e.getPropertyName() == "RESET_DIAG_BUFFER") {
      resetDiagBuffer((String) e.getNewValue());
    } // if
  } // propertyChange

  // Fills a row with the data of its alarm.
  public synchronized boolean fillRow(int r) {
    Color cellColor;
    byte status, alarmClass;
    // The selection flag decides whether UpdateCellColor paints the alarm colour as text or as
    // background.
    boolean bselected = (getSelectedIndex(tableView) == r);
    Object row = getItem(tableView, r);
    if (row == null) {
      System.err.print("cannot retrieve row number: " + r);
      return false;
    }
    // Row keys are decimal strings; for example, row 3 is stored under "3".
    AlarmObject object = (AlarmObject) rowToAlarme.get(String.valueOf(r));

    status = object.GetStatus();
    alarmClass = object.GetClass();

    // A missing cell returns false, leaving any cells already written with their new values.
    Object cell = getItem(row, MESSAGE_COL);
    if (cell == null) {
      System.err.print("cannot retrieve 'Message' cell of the row number: " + r);
      return false;
    }
    setString(cell, "text", (object.GetComment()).trim());

    Object startCell = getItem(row, START_DATE_COL);
    String dat;
    if (startCell == null) {
      System.err.print("cannot retrieve 'Start Date' cell of the row number: " + r);
      return false;
    }
    // Date in LONG style and time in SHORT style, for the default locale.
    dat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(
        object.GetDate_start());
    setString(startCell, "text", dat);

    Object endCell = getItem(row, END_DATE_COL);
    if (endCell == null) {
      System.err.print("cannot retrieve 'End Date' cell of the row number: " + r);
      return false;
    }

    Object zoneCell = getItem(row, ZONE_COL);
    if (zoneCell == null) {
      System.err.print("cannot retrieve 'Zone' cell of the row number: " + r);
      return false;
    }
    setString(zoneCell, "text", String.valueOf(object.GetZone()));
    // Bit 0 of the status marks an active alarm, painted red with an empty end date. Otherwise the
    // end date is shown in green. For example, status 5 is active and status 4 has ended.
    if ((status & 1) == 1) {
      cellColor = Color.red;
      setString(endCell, "text", "");
    } /* Alarm */
    else {
      cellColor = myGreen;
      dat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(
          object.GetDate_end());
      setString(endCell, "text", dat);
    } /* Reset Alarm */
    // Attribution de la couleur.
    UpdateCellColor(cell, bselected, cellColor);
    UpdateCellColor(startCell, bselected, cellColor);
    UpdateCellColor(endCell, bselected, cellColor);
    UpdateCellColor(zoneCell, bselected, cellColor);

    // Attribution de l'icone.
    Image picture = null;
    // The top two class bits choose the icon, and the mask also drops the byte's sign extension.
    // For example, 0x83 gives 128, then 0x83 & 0x3F = 3, so Asi; 0x85 gives 5, so Sys; 0x40 gives
    // Dfb; 192 matches no case and picture stays null.
    int ivalue = alarmClass & 0xC0; // Masque le type d'erreur.
    switch (ivalue) {
    case 0:
      picture = (Image) raeIcons.get("Gr7Icon");
      break;
    case 64:
      picture = (Image) raeIcons.get("DfbIcon");
      break;
    case 128:
      ivalue = alarmClass & 0x3f; // Masque l'alarme systeme.
      switch (ivalue) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        picture = (Image) raeIcons.get("AsiIcon");
        break;
      default:
        picture = (Image) raeIcons.get("SysIcon");
        break;
      } // switch
      break;
    } // switch

    Object itemImage = getItem(row, TYPE_COL);
    if (itemImage == null) {
      System.err.print("cannot retrieve 'Type' cell of the row number: " + r);
      return false;
    }
    setIcon(itemImage, "icon", picture);

    // Status 1 shows Ack and 3 shows Nack; 2 or any other value shows Stop. Status 2 is also the
    // only one that ackAlarmAtRow sends to the server.
    byte ac = object.getAckStatus();
    switch (ac) {
    case 1:
      picture = (Image) raeIcons.get("AckIcon");
      break;
    case 2:
      picture = (Image) raeIcons.get("StopIcon");
      break;
    case 3:
      picture = (Image) raeIcons.get("NackIcon");
      break;
    default:
      picture = (Image) raeIcons.get("StopIcon");
    } // switch
    Object itemImg = getItem(row, ACK_COL);
    if (itemImg == null) {
      System.err.print("cannot retrieve 'Ack' cell of the row number: " + r);
      return false;
    }
    setIcon(itemImg, "icon", picture);
    return true;
  } // fillRow

  // Update cell color according to the current selection.
  synchronized void UpdateCellColor(Object cell, boolean bselected, Color color) {
    if (!bselected) {
      // Rafraichit la ligne et modifie les couleurs : couleur de l'erreur sur
      // fond blanc.
      setColor(cell, "foreground", color);
      setColor(cell, "background", Color.white);
    } // if
    else {
      // Rafraichit la ligne et modifie les couleurs : texte blanc
      // sur fond de la couleur de l'erreur.
      setColor(cell, "foreground", Color.white);
      setColor(cell, "background", color);
    } // else
  } // UpdateCellColor

  /**
   * Starts the monitor reading further errors; the results arrive through propertyChange.
   */
  void start() {
    monitorDiagBuffer.startReadNextError();
  } // start

  void stop() {
    monitorDiagBuffer.stopReadNextError();
  } // stop

  /**
   * Stops the monitor before clearing the maps and rows, then lets the base class finish.
   */
  public boolean destroy() {
    monitorDiagBuffer.destroy();
    rowToAlarme.clear();
    idAlarmToRow.clear();
    deleteRows(0, RaePanel.MAX_ROWS - 1);
    return super.destroy();
  } // destroy

  synchronized int addRows(int index, int nbRows) {
    // Limit nbRows to the room left in the table.
    int max = RaePanel.MAX_ROWS + 1 - rows;
    if (nbRows > max) nbRows = max;

    int selected = getSelectedIndex(tableView);
    // A negative index means insert at the selection. If that is negative too, nothing is
    // inserted, but the clipped count is still returned.
    if (index < 0)
    index = selected;
    if ((index >= 0) && (nbRows > 0))
    {
      rows += nbRows;
      int iend = index + nbRows;
      for (int i = index; i < iend; i++)
        add(tableView, createRow(), i);
    } // if

    return nbRows;
  } // addRows

  /**
   * Moves the selection to index, then repaints both rows through OnTableSelectionChange, because
   * a selected row uses inverted colours.
   */
  void setCurrentRow(int index) {
    Object row = getSelectedItem(tableView);
    if (row != null) {
      // Unselect the current row.
      setBoolean(row, "selected", false);
    }

    row = getItem(tableView, index);
    if (row == null) {
      System.err.print("cannot retrieve the row number " + index);
      return;
    }
    // Select the row "index".
    setBoolean(row, "selected", true);
    OnTableSelectionChange();
  } // setCurrentRow

  private synchronized Object createCell(String columnName) {
    Object cell = create("cell");
    setString(cell, "name", columnName);
    return cell;
  } // createCell

  // Create a row in the TableView bean.
  private synchronized Object createRow() {
    // Cells are added in the same order as the *_COL constants.
    final Object row = create("row");

    add(row, createCell("Type"));
    add(row, createCell("Ack"));
    add(row, createCell("Message"));
    add(row, createCell("Start_Date"));
    add(row, createCell("End_Date"));
    add(row, createCell("Zone"));
    return row;
  } // createRow

  // Delete range of rows in the table.
  synchronized void deleteRows(int iStart, int iend) {
    // Index rows-1 never holds an alarm, so iend is clipped to rows-2; with rows 6, deleteRows(0,
    // 999) removes indices 0..4. Each pass removes the item at iStart, because later rows move up
    // after every removal.
    final int last_rows = rows - 1;
    if (iend >= last_rows) {
      // if end is beyond than last rows we just reduce it.
      iend = last_rows - 1;
      // Test : is iend lower than iStart.
      if (iend < iStart) return;
    } // if
    for (int i = iStart; i <= iend; i++)
      remove(getItem(tableView, iStart));
    rows -= iend - iStart + 1;
  } // deleteRows

  public synchronized void OnTableSelectionChange() {
    int row = getSelectedIndex(tableView);
    // The trailing row holds no alarm and is skipped. The previously selected row is refilled so
    // that it loses the selected colours.
    if (rows != row + 1)
      fillRow(row);
    if (row != currentRow && currentRow >= 0) {
      if (rows != currentRow + 1)
        fillRow(currentRow);
    } // If
    currentRow = row;
  } // OnTableSelectionChange

  // ///////////////////////////////////
  // ADDROW : Add a new Alarm
  // ///////////////////////////////////
  synchronized void addAlarm(AlarmObject object) {

    // Inserts at index rows-1, just before the trailing row, and records the alarm in both maps
    // under that index. With rows 1, the first alarm goes to row 0 and rows becomes 2. At rows
    // 1001 an error is printed instead, and a null alarm beeps.
    int curRows = rows;
    if ((curRows > 0) && (object != null)) {
      if (curRows <= MAX_ROWS) {
        // Add a new row to the TableView
        addRows(curRows - 1, 1);
        rowToAlarme.put(String.valueOf(curRows - 1), object);
        idAlarmToRow.put(String.valueOf(object.GetNumber()), String.valueOf(curRows - 1));
        fillRow(curRows - 1);
      } // if
      else
        printErr(RaeStrings.getString("NUMBER_ERROR_MAX"));
    } // if
    else {
      Toolkit.getDefaultToolkit().beep();
    } // else
  } // addAlarm

  // change the state of an alarm
  synchronized void changeAlarm(AlarmObject object) {
    String alarmNumStr, rowStr;

    int row = -1;
    // A known alarm number is redrawn in place with its new state; an unknown one is added as a
    // new row.
    alarmNumStr = String.valueOf(object.GetNumber());
    rowStr = (String) idAlarmToRow.get(alarmNumStr);
    if (rowStr != null) {
      row = Integer.parseInt(rowStr);
      if ((row >= 0) && (object != null)) {
        rowToAlarme.put(String.valueOf(row), object);
        idAlarmToRow.put(String.valueOf(object.GetNumber()), String.valueOf(row));
        fillRow(row);
      } // if
      else {
        Toolkit.getDefaultToolkit().beep();
      } // else
    } // if
    else
      addAlarm(object);
  } // changeAlarm

  synchronized void ackAlarm(boolean all) {
    int curRows = -1;
    // With all set, rows 0..size-1 are visited. Otherwise only the selected row is handled, and
    // ackAlarmAtRow ignores a row with no alarm.
    if (all) {
      curRows = rowToAlarme.size();
      if (curRows > 0) {
        for (int i = 0; i < curRows; i++) {
          ackAlarmAtRow(i, all);
        }
      }
    }
    else {
      int selectedRow = getSelectedIndex(tableView);
      if (selectedRow >= 0) {
        ackAlarmAtRow(selectedRow, all);
      } // if
    } // else
  } // ackAlarm

  private synchronized void ackAlarmAtRow(int rowToAckAlarm, boolean all) {
    AlarmObject object = (AlarmObject) rowToAlarme.get(String.valueOf(rowToAckAlarm));

    if (object != null) {
      // Only alarms with ack status 2 are sent for acknowledgement.
      if (object.getAckStatus() == 2) {
        try {
          // A failed request is only printed, so acknowledging all continues with the next row.
          // The local alarm and its row are not changed here.
          server.ackErrorDiagBuffer(mmi, object.GetIndex_Number());
        } // try
        catch (Exception e) {
          System.out.println("Acknowledge problem in Diag Buffer :" + e);
        } // Catch
      } // if
    } // if NULL

  } // ackAlarmAtRow

  // Suppression des alarmes:
  synchronized void deleteAlarm(boolean all) {
    int curRows = -1;

    if (all) {
      curRows = rowToAlarme.size();
      if (curRows > 0) {
        // Walks from the last alarm row down. Each call returns the first row it could not delete,
        // or the start row, and the loop's i-- moves past it. If rows 3 and 4 are deletable and
        // row 2 is not, the call at i=4 removes both and returns 2, so the next call starts at 1.
        for (int i = curRows - 1; i >= 0; i--)
          i = deleteAlarmAtRow(i, all);
      }
    }
    else {
      int selectedRow = getSelectedIndex(tableView);
      if (selectedRow >= 0) {
        deleteAlarmAtRow(selectedRow, all);
      } // if
    } // else

  } // deleteAlarm

  private synchronized int deleteAlarmAtRow(int rowToDeleteAlarm, boolean all) {
    AlarmObject object;
    int row = rowToDeleteAlarm; // Row Reference for further Alarms ...
    // Walks towards row 0, removing consecutive deletable alarms; without all it stops after one.
    // row ends just below the last removed index, or equals the start if nothing was removed.
    do {
      object = (AlarmObject) rowToAlarme.get(String.valueOf(row));
      if (object != null) {
        if (object.isDeletable()) {
          // Remove the alarm from the row maps.

          object = (AlarmObject) rowToAlarme.remove(String.valueOf(row));
          idAlarmToRow.remove(String.valueOf(object.GetNumber()));
          row--;
          if (!all) break;
        } /* End Deletable */
        else break;
      } // IF NULL
      else break;
    } while (true);

    // Later entries move up by the number removed. For example, deleting row 1 of rows 0..4 moves
    // keys 2, 3 and 4 to 1, 2 and 3 and rewrites their entries in idAlarmToRow. The move stops
    // when key i+1 is absent.
    if (row < rowToDeleteAlarm) {
      deleteRows(row + 1, rowToDeleteAlarm);
      // Shift the following alarms up by the number of deleted rows.
      int nbDeletedAlarm = rowToDeleteAlarm - row;
      int curRows = rowToAlarme.size();
      AlarmObject objectTemp;
      for (int i = rowToDeleteAlarm; (i <= curRows + nbDeletedAlarm)
          && (rowToAlarme.containsKey(String.valueOf(i + 1))); i++) {
        objectTemp = (AlarmObject) rowToAlarme.get(String.valueOf(i + 1));
        rowToAlarme.put(String.valueOf(i + 1 - nbDeletedAlarm), objectTemp);
        rowToAlarme.remove(String.valueOf(i + 1));
        idAlarmToRow.put(String.valueOf(objectTemp.GetNumber()), String
            .valueOf(i + 1 - nbDeletedAlarm));
      } // FOR
      return row;
    } // IF
    else {
      // Nothing at the requested row could be deleted: a single delete beeps, while delete-all
      // stays silent.
      if (!all) {
        Toolkit.getDefaultToolkit().beep();
      }
      return rowToDeleteAlarm;
    } // ELSE
  } // deleteAlarmAtRow

  // ////////////////////////////////////////////////////////////
  // Button call-backs.
  // ///////////////////////////////////////////////////////////
  public void OnAcknoledgeButton() {
    // Each button callback shows the wait cursor only while its synchronous ack or delete runs.
    setWaitCursor();
    ackAlarm(false);
    setDefaultCursor();
  } // End OnAck

  public void OnAcknoledgeAllButton() {
    setWaitCursor();
    ackAlarm(true);
    setDefaultCursor();
  } // End OnAck

  public void OnDeleteButton() {
    setWaitCursor();
    deleteAlarm(false);
    setDefaultCursor();
  } // End OnDel

  public void OnDeleteAllButton() {
    setWaitCursor();
    deleteAlarm(true);
    setDefaultCursor();
  } // End OnDel

  public synchronized void OnHelpButton() {

    if (m_helpDisplayed) return;

    try {
      helpDlg = parse("RaeHelp.xml");
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }

    Rectangle myBounds = applet.getBounds();
    // An applet shorter than 100 pixels gets a beep and no dialog. Otherwise the height is capped
    // at 370, so 250 stays 250 and 600 becomes 370.
    if (myBounds.height < 100) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    setInteger(helpDlg, "height", Math.min(myBounds.height, 370));

    m_helpDisplayed = true;
    add(helpDlg);
  }

  /**
   * Removes the dialog's children and then the dialog, and clears the flag so Help works again.
   */
  public synchronized void OnCloseHelp() {
    removeAll(helpDlg);
    remove(helpDlg);
    m_helpDisplayed = false;
  }

  // -----------------------------------------------------------------------
  // Common graphic methods
  // -----------------------------------------------------------------------
  // Wait cursor
  void setWaitCursor() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  } // setWaitCursor

  // Default cursor
  void setDefaultCursor() {
    setCursor(Cursor.getDefaultCursor());
  } // setDefaultCursor

  void printErr(String errorMsg) {
    if (statusOut != null) {
      String oldStr = "";
      // A null message clears the status area. Otherwise the message is appended with a newline,
      // and start and end are both set to length-1, the index of that newline. Without statusOut
      // the message is dropped.
      if (errorMsg == null)
        setString(statusOut, "text", "");
      else {
        oldStr = getString(statusOut, "text") + errorMsg + '\n';
        setString(statusOut, "text", oldStr);
        setInteger(statusOut, "start", oldStr.length() - 1);
        setInteger(statusOut, "end", oldStr.length() - 1);
      } // if
    } // if
  } // printErr

  /**
   * Failures are only printed, so tableView or statusOut can stay null; printErr checks statusOut
   * for this.
   */
  private void initEltanorGraphics() {
    try {
      setResourceBundle(ResourceBundle.getBundle("com.prinofen.rae.res.resources",
          applet.getLocale()));
      add(parse("Rae.xml"));
      tableView = retrieveWidget("TableView");
      statusOut = retrieveWidget("StatusOut");

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected Object retrieveWidget(String src) {
    final Object target = find(src);
    // A missing widget is reported, and null is still returned to the caller.
    if (target == null) System.err.print("cannot retrieve " + src);
    return target;
  }

  /**
   * Blocks until the image has loaded or failed. An interruption is printed and the wait is
   * abandoned.
   */
  void waitForImage(Image img) {
    MediaTracker tracker = new MediaTracker(this);
    try {
      tracker.addImage(img, 0);
      tracker.waitForID(0);
    }
    catch (InterruptedException ie) {
      ie.printStackTrace();
    }
  }
} // RaePanel
