/*
 * Lists the kinds of project element that a prompt can belong to. Each kind displays as its
 * capitalized tab label from TabLabels, except project and general, which use fixed English text.
 * isApplicable hides reference while that feature is off. getDisplayName builds text from the
 * constant's own name rather than from toString.
 */
package app.prompts;

import app.config.features.ProductInfo;
import app.model.TabLabels;
import text.TextUtils;

public enum ElementType {
	chapter() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedChapterLabel();
		}
	},
	character() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedCharacterLabel();
		}
	},
	event() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedEventLabel();
		}
	},
	idea() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedIdeaLabel();
		}
	},
	location() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedLocationLabel();
		}
	},
	note() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedNoteLabel();
		}
	},
	overview() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedOverviewLabel();
		}
	},
	reference() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedReferenceLabel();
		}
	},
	scene() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedSceneLabel();
		}
	},
	project() {
		@Override
		public String toString() {
			return "Project";
		}
	},
	submission() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedSubmissionLabel();
		}
	},
	prop() {
		@Override
		public String toString() {
			return TabLabels.getCapitalizedPropLabel();
		}
	},
	general() {
		@Override
		public String toString() {
			return "General";
		}
	};
	
	/**
	 * Only reference can be rejected, and only while the reference feature is disabled; every
	 * other type, and reference with the feature on, gives true.
	 */
	static boolean isApplicable(final ElementType promptInfo) {
		boolean result = true;
		if (!ProductInfo.isReferenceFeatureEnabled()) {
			if (promptInfo.equals(reference)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Unlike toString, this ignores tab labels, so for example scene is built from the word scene
	 * even when the scene tab uses another label.
	 */
	public String getDisplayName() {
		return TextUtils.upperCaseStart(this.name());
	}
}
