/*
 * Holds the NewsMode value type, a section's ID and name; NewsModeDatabase builds one per row.
 */
package gnnt.MEBS.news_prodamation.VO.response;

/** News sections. */
public class NewsModeResponseVO {
	public static class NewsMode {
		private final int id;
		private final String name;

		public NewsMode(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			// The name is the row text in the section lists.
			return name;
		}
	}
}
