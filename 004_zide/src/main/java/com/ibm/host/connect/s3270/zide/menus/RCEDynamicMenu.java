/*
 * Builds the emulator submenu from the current workbench selection. fill reads the first selected
 * element, takes its host, system name, unique id and code page, and normalizes them. It then asks
 * the profile manager for matching profiles. Each profile becomes a push item that opens the
 * emulator with its id, and a last item opens the emulator without an id so that a profile can be
 * created for that host. When nothing is selected, the lookup is skipped and only the create item
 * appears.
 */
package com.ibm.host.connect.s3270.zide.menus;

import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.Messages;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorUtil;
import com.ibm.host.connect.s3270.zide.actions.RemoteConnectionEmulatorAction20;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class RCEDynamicMenu extends CompoundContributionItem 
{
  public RCEDynamicMenu()
  {
  }

  public RCEDynamicMenu(String id) 
  {
    super(id);
  }
  
  /**
   * Items are inserted at positions counted from 0, not from the index argument. Profile entries
   * come first, and the create item comes last.
   */
  @Override
  public void fill(Menu menu, int index)
  {
    // Check the current selection for the host name
    ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
    
    Object selectedObject = null;
    if(selection instanceof TreeSelection)
      selectedObject = ((TreeSelection)selection).getFirstElement();
    else if (selection instanceof StructuredSelection)
      selectedObject = ((StructuredSelection)selection).getFirstElement();
    
    List<ProfileManager.ProfileEntry> profiles = new ArrayList<ProfileManager.ProfileEntry>();
    
    // One-element arrays act as holders, so the selection listeners created below can read values
    // that are assigned after the declaration.
    final String[] hostName = {""};
    final String[] systemName = new String[] {""};
    final String[] uniqueHostId = new String[] {""};
    final String[] systemCodepage = new String[] {""};

    if (selectedObject != null)
    {
      // With no selected element, these four stay "", no profile lookup happens, and the create
      // item receives empty values.
      hostName[0] = RemoteConnectionEmulatorUtil.getHostIPAddress(selectedObject);
      systemName[0] = RemoteConnectionEmulatorUtil.getSystemName(selectedObject);
      uniqueHostId[0] = RemoteConnectionEmulatorUtil.getHostUniqueId(selectedObject);
      systemCodepage[0] = RemoteConnectionEmulatorUtil.getSystemCodePage(selectedObject);
      
      // Fall back to an empty code page if none is set
      if (systemCodepage[0] == null)
        systemCodepage[0] = "";
      
      ProfileManager    profileManager = RCEJettyServer.getInstance().getServerController().getProfileManager();
      
      // Use a placeholder host name if none is available
      if (hostName[0] == null )
        hostName[0] = "your.host.name.com";
      
      // Make sure we have a non-blank name
      if ((systemName[0] == null) || (systemName[0].trim().length() == 0))
        systemName[0] = "Non--Existent--System--Name";
  
      // Replace # with _ and remove spaces. Now we have the normalized host name.  
      hostName[0] = hostName[0].replaceAll("#", "_");
      // For example, "my host#1" becomes "myhost_1".
      hostName[0] = hostName[0].replaceAll(" ", "");
  
      // Decode the system name.  
      try
      {
        // URL-decoding turns %XX escapes and '+' into characters, so "Test%20Sys" becomes "Test
        // Sys".
        systemName[0] = URLDecoder.decode(systemName[0],"UTF-8");
      }
      catch (UnsupportedEncodingException e1)
      {
        // If the decode fails, replace non-word characters with _
        systemName[0] = systemName[0].replaceAll( "[\\W]", "_" );
      }
      
      profiles = profileManager.getProfileIdList(hostName[0], systemName[0], uniqueHostId[0]);
    }

    // Iterate the profiles and add them to the menu
    final int[] profileCount = new int[1];
    // The array counter gives each item the next position (0, 1, 2, …) in list order.
    profiles.forEach((profile) ->
    {
      MenuItem subContributionItem = new MenuItem(menu, SWT.PUSH, profileCount[0]++);
      
      // If profile name starts with an &, it gets interpreted as a mnemonic. Prepend & with another &
      profile.profileName  = profile.profileName.replaceAll("&", "&&");

      subContributionItem.setText(profile.profileName);
      subContributionItem.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator("", "", profile.profileId, "", "");
        }
      });
    });
    
    // Position profiles.size() places this item directly after the profile items.
    MenuItem subContributionItem = new MenuItem(menu, SWT.PUSH, profiles.size());
    subContributionItem.setText(Messages.createProfile);
    subContributionItem.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Create a profile
        RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator(hostName[0], systemName[0], null, uniqueHostId[0], systemCodepage[0]);
      }
    });
  }

  @Override
  protected IContributionItem[] getContributionItems()
  {
    // fill adds the menu items itself instead of returning them from here.
    return null;
  }
}
