// Stand-in data for the movie database API (TMDB-like) and the video playlist API (YouTube-like
// playlistItems), served by ApiServer, which the start command and the tests use. Every title,
// person, review and video below is made up. Rows are '|'-separated text; ApiServer parses them
// once at class load and computes every answer (lists, pages, credits, searches) from them.
package server;

/**
 * Rows here are fixed text and "today" is REFERENCE_DATE rather than the current date, unlike the
 * real movie database service, whose popularity, vote counts and upcoming and now-playing lists
 * change with the actual day.
 */
final class Data {
    private Data() {}

    /** Date that "today" means for upcoming, now_playing and the release status. */
    static final String REFERENCE_DATE = "2024-06-01";

    /** id|title|original_title|lang|release_date|popularity|vote_average|vote_count|genre_ids|runtime|budget|revenue|tagline|overview */
    static final String[] MOVIES = {
        "101|The Last Orbit|The Last Orbit|en|2023-11-10|98.4|7.9|4210|878,12|128|90000000|310000000|Home is one orbit away.|A stranded engineer rebuilds a dying station to get her crew home.",
        "102|Harbor Lights|Harbor Lights|en|2022-03-04|45.2|8.4|9800|18|117|12000000|64000000|Every ship needs a shore.|A lighthouse keeper and his estranged son spend one last winter on the coast.",
        "103|Midnight Ledger|Midnight Ledger|en|2024-05-10|120.7|6.8|860|80,53|109|35000000|41000000|Every debt comes due.|An accountant finds a second set of books and a reason to run.",
        "104|Paper Dragons|Paper Dragons|en|2024-04-26|77.1|7.2|540|16,10751|94|60000000|150000000||Two siblings fold paper creatures that come alive at night.",
        "105|Summer of Salt|L'été du sel|fr|2024-05-22|33.0|7.0|210|18,10749|101|4000000|2500000|Un été, une saline, un secret.|On the salt marshes of the west coast, two strangers share a summer of work and secrets.",
        "106|Iron Meridian|Iron Meridian|en|2024-07-19|150.3|0.0|0|28,12|0|150000000|0|The line will hold.|A border patrol on a frozen railway faces an army no one believed in.",
        "107|The Quiet Cartographer|The Quiet Cartographer|en|2024-09-06|40.9|0.0|0|18|0|8000000|0||A mapmaker charts a city that changes every night.",
        "108|Laugh Track|Laugh Track|en|2019-08-16|22.5|6.1|3300|35|99|15000000|48000000|Cue the applause.|A washed-up sitcom writer gets one more pilot.",
        "201|Dil Ki Raahein|Dil Ki Raahein|hi|2021-10-29|30.5|7.6|640|18,10749|152|1500000|9000000|Every road leads home.|Two childhood friends meet again on a train to Shimla.",
        "202|Mumbai Monsoon|Mumbai Monsoon|hi|2023-06-23|41.8|7.1|420|28,80|143|4000000|12000000|The rain hides everything.|A police officer chases a smuggler through a flooded city.",
        "203|Sitaron Ka Safar|Sitaron Ka Safar|hi|2024-05-03|55.2|7.4|180|10751,18|138|3000000|7000000||A family drives across India to watch a solar eclipse together.",
        "204|Rang Rasiya Returns|Rang Rasiya Returns|hi|2024-08-15|61.0|0.0|0|35,10402|0|2500000|0|The music is back.|A retired wedding band reunites for one last season.",
        "205|Chandni Express|Chandni Express|hi|2018-11-09|18.3|8.1|950|35,18|131|1000000|6000000||A night train, a lost ticket and a very long journey.",
        "206|Khamosh Pahad|Khamosh Pahad|hi|2020-02-14|12.7|6.9|150|53|119|800000|1200000|The mountains keep secrets.|A journalist investigates a disappearance in a silent hill village.",
    };

    /** id|name|original_name|lang|first_air_date|popularity|vote_average|vote_count|genre_ids|origin_country|overview */
    static final String[] TV = {
        "301|Gali Number 9|Gali Number 9|hi|2018-03-12|25.4|8.0|120|18,35|IN|The residents of one lane in Old Delhi and their daily battles.",
        "302|Dilli Diaries|Dilli Diaries|hi|2019-07-01|14.2|7.3|60|18|IN|Four flatmates share a small flat and big dreams.",
        "303|Sarhad|Sarhad|hi|2017-05-20|31.9|7.8|210|10759,18|IN|Soldiers at a remote border post through one hard year.",
        "304|Chai Aur Code|Chai Aur Code|hi|2022-01-10|9.8|6.5|25|35|IN|A start-up in Bengaluru runs on tea and luck.",
        "305|Northern Signal|Northern Signal|en|2020-09-15|60.0|8.2|1500|9648,18|CA|A radio operator in the Arctic picks up a signal from the future.",
    };

    /** id|name|also_known_as (;-separated)|gender|birthday|deathday|place_of_birth|known_for_department|popularity|biography */
    static final String[] PEOPLE = {
        "35742|Aarav Mehra|Aarav;A. Mehra|2|1969-11-02||New Delhi, India|Acting|44.5|Aarav Mehra is a film actor and producer known for romantic dramas.",
        "1001|Elena Park||1|1988-04-12||Seoul, South Korea|Acting|31.2|Elena Park is an actress known for science fiction and thrillers.",
        "1002|Marcus Bell||2|1975-09-30||Bristol, England, UK|Acting|18.9|Marcus Bell is a character actor.",
        "1003|Sofia Laurent||1|1992-01-18||Nantes, France|Acting|12.4|Sofia Laurent is a French actress.",
        "1004|Priya Nair|Priya|1|1990-06-05||Kochi, Kerala, India|Acting|22.7|Priya Nair is an actress working in Hindi and Malayalam films.",
        "1005|Rohan Iyer||2|1972-03-21||Mumbai, Maharashtra, India|Directing|9.6|Rohan Iyer is a director and screenwriter.",
        "1006|Nora Quinn||1|1968-12-01||Chicago, Illinois, USA|Directing|11.3|Nora Quinn is a director of large-scale adventure films.",
        "1007|Tom Adler||2|1955-07-14|2023-02-02|Vienna, Austria|Directing|7.8|Tom Adler was a director and producer.",
        "1008|Kabir Sen||2|1984-10-10||Kolkata, West Bengal, India|Acting|8.1|Kabir Sen is an actor and composer.",
    };

    /** movie_id|person_id|cast|character   or   movie_id|person_id|crew|department|job (cast order is row order) */
    static final String[] CREDITS = {
        "101|1001|cast|Commander Ada Voss", "101|1002|cast|Flight Engineer Rook",
        "101|1006|crew|Directing|Director", "101|1007|crew|Production|Producer", "101|1006|crew|Writing|Screenplay",
        "102|1002|cast|Elias Marsh", "102|1006|crew|Directing|Director", "102|1006|crew|Writing|Writer",
        "103|1001|cast|Maya Flint", "103|1003|cast|Claire", "103|1007|crew|Directing|Director", "103|1006|crew|Writing|Screenplay",
        "104|1003|cast|Lin (voice)", "104|1002|cast|Grandfather (voice)", "104|1007|crew|Directing|Director",
        "105|1003|cast|Jeanne", "105|1007|crew|Directing|Director", "105|1008|crew|Sound|Original Music Composer",
        "106|1001|cast|Captain Ilse Brandt", "106|1006|crew|Directing|Director", "106|1007|crew|Production|Executive Producer",
        "107|1003|cast|The Cartographer", "107|1007|crew|Directing|Director",
        "108|1002|cast|Danny Cole", "108|1007|crew|Directing|Director", "108|1007|crew|Writing|Writer",
        "201|35742|cast|Raghav", "201|1004|cast|Meera", "201|1005|crew|Directing|Director", "201|35742|crew|Production|Producer",
        "202|35742|cast|Inspector Vikram", "202|1008|cast|Salim", "202|1005|crew|Directing|Director",
        "203|35742|cast|Anil", "203|1004|cast|Sunita", "203|1005|crew|Directing|Director", "203|1008|crew|Sound|Music",
        "204|35742|cast|Bunty", "204|1008|cast|Lucky", "204|1005|crew|Directing|Director", "204|35742|crew|Production|Producer",
        "205|1004|cast|Chandni", "205|1008|cast|Ticket Collector", "205|1005|crew|Directing|Director", "205|1008|crew|Sound|Original Music Composer",
        "206|1008|cast|Arun", "206|1004|cast|Journalist Rhea", "206|1005|crew|Writing|Writer", "206|1005|crew|Directing|Director",
    };

    /** movie_id|key|name|type|iso_639_1|iso_3166_1|size|published_at (site is YouTube) */
    static final String[] VIDEOS = {
        "101|Lo1rBtT9aQx|Official Trailer|Trailer|en|US|1080|2023-08-01T16:00:00.000Z",
        "101|Lo1tEaS3rZk|Teaser|Teaser|en|US|1080|2023-05-10T16:00:00.000Z",
        "101|Lo1fRbA7nde|Bande-annonce VF|Trailer|fr|FR|1080|2023-08-03T09:00:00.000Z",
        "102|Hb2lTr8kQpa|Official Trailer|Trailer|en|US|1080|2021-12-01T17:00:00.000Z",
        "103|Md3gEr5LqTw|Official Trailer|Trailer|en|US|2160|2024-02-20T15:00:00.000Z",
        "103|Md3cLp2XyZa|Clip: The Second Ledger|Clip|en|US|1080|2024-04-30T15:00:00.000Z",
        "104|Pd4rAg0NsTr|Official Trailer|Trailer|en|US|1080|2024-01-15T15:00:00.000Z",
        "105|Ss5eLtR4ail|Bande-annonce officielle|Trailer|fr|FR|1080|2024-03-12T10:00:00.000Z",
        "105|Ss5eNgT7rlr|Official Trailer (English subtitles)|Trailer|en|US|720|2024-03-20T10:00:00.000Z",
        "106|Im6eRiDiAnT|Official Trailer|Trailer|en|US|2160|2024-03-01T16:00:00.000Z",
        "106|Im6tEaSeR01|Teaser Trailer|Teaser|en|US|1080|2023-12-01T16:00:00.000Z",
        "107|Qc7aRtOgRph|Teaser|Teaser|en|US|1080|2024-05-15T16:00:00.000Z",
        "108|Lt8tRaCkTrl|Official Trailer|Trailer|en|US|1080|2019-05-01T16:00:00.000Z",
        "201|Dk1rAaHeIn1|Official Trailer|Trailer|hi|IN|1080|2021-09-20T06:30:00.000Z",
        "202|Mm2oNsOoNtR|Official Trailer|Trailer|hi|IN|1080|2023-05-25T06:30:00.000Z",
        "203|Sk3sAfArTrl|Official Trailer|Trailer|hi|IN|1080|2024-04-01T06:30:00.000Z",
        "203|Sk3sOnG0001|Song: Chalo Safar Pe|Clip|hi|IN|1080|2024-04-15T06:30:00.000Z",
        "204|Rr4tEaSeRhi|Teaser|Teaser|hi|IN|1080|2024-05-20T06:30:00.000Z",
        "205|Ce5xPrEsStr|Official Trailer|Trailer|hi|IN|720|2018-10-10T06:30:00.000Z",
        "206|Kp6hAdTrLr0|Official Trailer|Trailer|hi|IN|1080|2020-01-20T06:30:00.000Z",
    };

    /** movie_id|review_id|author|rating (empty = none)|created_at|content */
    static final String[] REVIEWS = {
        "101|65a1f0c2e8d4b10013a1b101|orbitfan|8.0|2023-11-14T10:12:00.000Z|Tense, beautiful and surprisingly moving. The station sequences are the highlight.",
        "101|65a1f0c2e8d4b10013a1b102|CinemaSam|7.0|2023-11-20T18:40:00.000Z|Great visuals, slow middle act, strong ending.",
        "102|62210f3ad4b10055c2a1b201|tidewatcher|9.0|2022-03-10T08:00:00.000Z|A quiet film that stays with you. The two leads are wonderful.",
        "103|663e1b9fd4b100a0b3c1c301|noirnights|6.0|2024-05-14T21:05:00.000Z|Fun premise, predictable twists.",
        "104|662c4f00d4b100aa11c2c401|parentreviewer||2024-04-29T12:00:00.000Z|My kids loved it and so did I. Gentle and clever.",
        "201|617c2e10d4b1000aa1b2d201|filmi_dil|8.0|2021-11-02T07:45:00.000Z|Old-fashioned romance done right, with a lovely soundtrack.",
        "202|64960a11d4b1000ac1e2d202|actionbuff|7.0|2023-06-25T13:30:00.000Z|The flood chase is worth the ticket alone.",
        "205|5be6b1c2c3a3680f3a00e205|railwaywala|9.0|2018-11-12T09:15:00.000Z|Funniest train film in years.",
    };

    /** list_id|name|description|iso_639_1|iso_3166_1|items in list order (m = movie, t = tv show) */
    static final String[] LISTS = {
        "18204|Bollywood|Hindi films worth watching.|hi|IN|m201,m202,m205,m206,m203",
        "18460|Popular in India|What people in India are watching.|en|IN|m203,m202,m204,m201,t301,t303",
    };

    /** playlist_id|channel_id|channel_title */
    static final String[] PLAYLISTS = {
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|UCa1b2c3d4e5f6g7h8i9j0kL|Cinema++ Trailers",
        "PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22|UCz9y8x7w6v5u4t3s2r1q0pO|Cinema++ Bandes-annonces",
        "PLstandInHindiTrailers000000000001|UCm1n2o3p4q5r6s7t8u9v0wX|Cinema++ Hindi",
    };

    /** playlist_id|video_id|published_at|title|description (items in playlist order) */
    static final String[] PLAYLIST_ITEMS = {
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Lo1rBtT9aQx|2023-08-02T12:00:00Z|The Last Orbit - Official Trailer|A stranded engineer rebuilds a dying station.",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Md3gEr5LqTw|2024-02-21T12:00:00Z|Midnight Ledger - Official Trailer|Every debt comes due.",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Pd4rAg0NsTr|2024-01-16T12:00:00Z|Paper Dragons - Official Trailer|",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Im6eRiDiAnT|2024-03-02T12:00:00Z|Iron Meridian - Official Trailer|The line will hold.",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Qc7aRtOgRph|2024-05-16T12:00:00Z|The Quiet Cartographer - Teaser|A city that changes every night.",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Hb2lTr8kQpa|2021-12-02T12:00:00Z|Harbor Lights - Official Trailer|",
        "PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m|Lt8tRaCkTrl|2019-05-02T12:00:00Z|Laugh Track - Official Trailer|Cue the applause.",
        "PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22|Ss5eLtR4ail|2024-03-13T09:00:00Z|L'été du sel - Bande-annonce|Un été, une saline, un secret.",
        "PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22|Lo1fRbA7nde|2023-08-04T09:00:00Z|The Last Orbit - Bande-annonce VF|",
        "PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22|Md3gEr5LqTw|2024-02-22T09:00:00Z|Midnight Ledger - Bande-annonce VOST|Chaque dette se paie.",
        "PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22|Pd4rAg0NsTr|2024-01-17T09:00:00Z|Paper Dragons - Bande-annonce VF|Des dragons de papier.",
        "PLstandInHindiTrailers000000000001|Sk3sAfArTrl|2024-04-02T05:00:00Z|Sitaron Ka Safar - Official Trailer|",
        "PLstandInHindiTrailers000000000001|Mm2oNsOoNtR|2023-05-26T05:00:00Z|Mumbai Monsoon - Official Trailer|The rain hides everything.",
        "PLstandInHindiTrailers000000000001|Rr4tEaSeRhi|2024-05-21T05:00:00Z|Rang Rasiya Returns - Teaser|",
    };

    /** TMDB genre ids and names used above (movie and TV genres). */
    static final String[] GENRES = {
        "12|Adventure", "16|Animation", "18|Drama", "28|Action", "35|Comedy", "53|Thriller", "80|Crime",
        "878|Science Fiction", "9648|Mystery", "10402|Music", "10749|Romance", "10751|Family", "10759|Action & Adventure",
    };
}
