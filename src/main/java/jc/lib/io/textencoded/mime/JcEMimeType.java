package jc.lib.io.textencoded.mime;

public enum JcEMimeType {
	IMAGE_FAVICON					("image/x-icon", ".ico"),
	TEXT_HYPERTEXT_MARKUP_LANGUAGE	("text/html", ".html", ".htm"),
	APPLICATION_JSON				("application/json", ".json"),
	/**
	 * Has no extensions, so resolveByFileExtension never returns it.
	 */
	ANY_APPLICATION_TYPE			("application/octet-stream"),
	;

	public final String		Name;
	private final String[]	mFileExtensions;

	private JcEMimeType(final String pName, final String... pFileExtensions) {
		Name = pName;
		mFileExtensions = pFileExtensions;
	}

	/**
	 * The mime name, or pDefault where there is none.
	 */
	public String getMimeName(final String pDefault) {
		// Every constant here has a Name, so pDefault is not used as they stand.
		return Name == null ? pDefault : Name;
	}

	/**
	 * @param pFileExtension with its dot, e.g. ".html"; case is ignored
	 * @return the type, or null for an unknown extension
	 */
	public static JcEMimeType resolveByFileExtension(final String pFileExtension) {
		// The extension needs its dot, so "html" finds nothing; null also gives null.
		for (final JcEMimeType type : values())
			for (final String ext : type.mFileExtensions)
				if (ext.equalsIgnoreCase(pFileExtension))
					return type;
		return null;
	}
}
