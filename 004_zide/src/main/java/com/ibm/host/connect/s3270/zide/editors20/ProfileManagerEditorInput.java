package com.ibm.host.connect.s3270.zide.editors20;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

public class ProfileManagerEditorInput extends FileEditorInput
{	
	/**
	 * Construct the input data for the given file.
	 * @param ifile
	 */
	public ProfileManagerEditorInput(IFile ifile) {
		super(ifile);
	}

	/**
	 * Any two profile manager inputs are equal, so only one editor is opened.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ProfileManagerEditorInput) {
			// The file is ignored, so even inputs for different files compare equal.
			result = true;
		}
		return result;
	}

	/**
	 * All profile manager inputs share one hash code, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return ProfileManagerEditorInput.class.hashCode();
	}
}
