-- Schema and sample rows of the bundled database (made-up data).
-- Built with: sqlite3 target/data.db < src/main/sql/data.sql

CREATE TABLE categories (category_id TEXT PRIMARY KEY, name TEXT, level INTEGER, weight INTEGER, parant_id TEXT, marker TEXT, icon TEXT);
INSERT INTO categories VALUES ('1', '郵便局', 1, 1, '0', 'pin_default', 'icon_yuubin');
INSERT INTO categories VALUES ('2', 'ATM', 1, 2, '0', 'pin_atm', 'icon_atm');

CREATE TABLE venues (venue_id INTEGER PRIMARY KEY, code TEXT, name TEXT, kana TEXT, description TEXT, postal_code TEXT, state TEXT, city TEXT, address1 TEXT, address2 TEXT, main_phone TEXT, latitude REAL, longitude REAL, url TEXT, category_id TEXT, categories TEXT);
INSERT INTO venues VALUES (1, '10101', '芝公園通郵便局', 'シバコウエンドオリユウビンキョク', '', '1050011', '東京都', '港区', '東京都港区芝公園二丁目4-1', '芝公園ビル1F', '03-3431-0101', 35.658900, 139.745700, 'https://www.example.com/post/10101/', '1', '1');
INSERT INTO venues VALUES (2, '10102', '港芝大門郵便局', 'ミナトシバダイモンユウビンキョク', '', '1050012', '東京都', '港区', '東京都港区芝大門二丁目9-3', '', '03-3431-0102', 35.658000, 139.744700, 'https://www.example.com/post/10102/', '1', '1');
INSERT INTO venues VALUES (3, '10103', '東麻布一簡易郵便局', 'ヒガシアザブイチカンイユウビンキョク', '', '1060044', '東京都', '港区', '東京都港区東麻布一丁目2-8', '', '', 35.659600, 139.744200, '', '1', '1');
INSERT INTO venues VALUES (4, '10104', '芝公園タワー内郵便局', 'シバコウエンタワーナイユウビンキョク', '', '1050011', '東京都', '港区', '東京都港区芝公園三丁目1-5', '芝公園タワー2F', '03-3431-0104', 35.657500, 139.746700, 'https://www.example.com/post/10104/', '1', '1');
INSERT INTO venues VALUES (5, '10105', 'ゆうちょ銀行 芝公園駅前出張所', 'ユウチョギンコウ シバコウエンエキマエシュッチョウジョ', '', '1050011', '東京都', '港区', '東京都港区芝公園二丁目7-2', '', '03-3431-0105', 35.659900, 139.746700, 'https://www.example.com/atm/10105/', '2', '2');
INSERT INTO venues VALUES (6, '10106', '麻布台三郵便局', 'アザブダイサンユウビンキョク', '', '1060041', '東京都', '港区', '東京都港区麻布台三丁目3-6', '', '03-3431-0106', 35.657200, 139.743900, 'https://www.example.com/post/10106/', '1', '1');
INSERT INTO venues VALUES (7, '27101', '大阪梅田一郵便局', 'オオサカウメダイチユウビンキョク', '', '5300001', '大阪府', '大阪市北区', '大阪府大阪市北区梅田一丁目3-1', '梅田第一ビル1F', '06-6341-0107', 34.703200, 135.496800, 'https://www.example.com/post/27101/', '1', '1');
INSERT INTO venues VALUES (8, '27102', '梅田駅前郵便局', 'ウメダエキマエユウビンキョク', '', '5300001', '大阪府', '大阪市北区', '大阪府大阪市北区梅田三丁目2-2', '', '06-6341-0108', 34.702800, 135.497200, 'https://www.example.com/post/27102/', '1', '1');
INSERT INTO venues VALUES (9, '27103', '北区芝田郵便局', 'キタクシバタユウビンキョク', '', '5300012', '大阪府', '大阪市北区', '大阪府大阪市北区芝田一丁目8-4', '', '06-6341-0109', 34.703600, 135.496200, '', '1', '1');

CREATE TABLE venue_attrs (venue_id INTEGER, line_number INTEGER, head_id TEXT, head_value TEXT, data_id TEXT, data_value TEXT);
INSERT INTO venue_attrs VALUES (1, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho][img:icon_hoken][img:icon_yuuyuu][img:icon_atm]');
INSERT INTO venue_attrs VALUES (1, 2, '0201', '', '', '1:0900-1700,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700,6:0900-1230');
INSERT INTO venue_attrs VALUES (1, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (1, 4, '0203', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (1, 5, '0204', '', '', '1:0800-2000,2:0800-2000,3:0800-2000,4:0800-2000,5:0800-2000,6:0900-1200:1300-1500');
INSERT INTO venue_attrs VALUES (1, 6, '0205', '', '', '1:0800-2100,2:0800-2100,3:0800-2100,4:0800-2100,5:0800-2100,6:0900-1900,7:0900-1900');
INSERT INTO venue_attrs VALUES (1, 7, '0301', '', 'D001', '');
INSERT INTO venue_attrs VALUES (1, 8, '0303', '', '', '都営三田線 芝公園駅 徒歩3分');
INSERT INTO venue_attrs VALUES (2, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho][img:icon_hoken][img:icon_atm]');
INSERT INTO venue_attrs VALUES (2, 2, '0201', '', '', '1:0900-1700,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700');
INSERT INTO venue_attrs VALUES (2, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (2, 4, '0203', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (2, 5, '0205', '', '', '1:0845-1900,2:0845-1900,3:0845-1900,4:0845-1900,5:0845-1900,6:0900-1700');
INSERT INTO venue_attrs VALUES (2, 6, '0302', '', '', 'https://www.example.com/news/10102/');
INSERT INTO venue_attrs VALUES (3, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho]');
INSERT INTO venue_attrs VALUES (3, 2, '0201', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (3, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (3, 4, '0301', '', 'D002', '');
INSERT INTO venue_attrs VALUES (4, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho][img:icon_hoken][img:icon_yuuyuu]');
INSERT INTO venue_attrs VALUES (4, 2, '0201', '', '', '1:0900-1900,2:0900-1900,3:0900-1900,4:0900-1900,5:0900-1900');
INSERT INTO venue_attrs VALUES (4, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (4, 4, '0203', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (4, 5, '0204', '', '', '1:0900-1900,2:0900-1900,3:0900-1900,4:0900-1900,5:0900-1900,6:0900-1200:1300-1700');
INSERT INTO venue_attrs VALUES (5, 1, '0101', '', '', '[img:icon_atm]');
INSERT INTO venue_attrs VALUES (5, 2, '0205', '', '', '1:0000-2400,2:0000-2400,3:0000-2400,4:0000-2400,5:0000-2400,6:0000-2400,7:0000-2400');
INSERT INTO venue_attrs VALUES (6, 1, '0101', '', '', '[img:icon_yuubin]');
INSERT INTO venue_attrs VALUES (6, 2, '0201', '', '', '1:0900-1700,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700');
INSERT INTO venue_attrs VALUES (7, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho][img:icon_hoken][img:icon_atm]');
INSERT INTO venue_attrs VALUES (7, 2, '0201', '', '', '1:0900-1700,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700');
INSERT INTO venue_attrs VALUES (7, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (7, 4, '0203', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (7, 5, '0205', '', '', '1:0800-2100,2:0800-2100,3:0800-2100,4:0800-2100,5:0800-2100,6:0900-2100,7:0900-2000');
INSERT INTO venue_attrs VALUES (7, 6, '0301', '', 'D002', '');
INSERT INTO venue_attrs VALUES (8, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho][img:icon_hoken][img:icon_yuuyuu][img:icon_atm]');
INSERT INTO venue_attrs VALUES (8, 2, '0201', '', '', '1:0900-1900,2:0900-1900,3:0900-1900,4:0900-1900,5:0900-1900,6:0900-1700');
INSERT INTO venue_attrs VALUES (8, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (8, 4, '0203', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');
INSERT INTO venue_attrs VALUES (8, 5, '0204', '', '', '1:0800-2000,2:0800-2000,3:0800-2000,4:0800-2000,5:0800-2000,6:0900-1700,7:0900-1230');
INSERT INTO venue_attrs VALUES (8, 6, '0205', '', '', '1:0700-2300,2:0700-2300,3:0700-2300,4:0700-2300,5:0700-2300,6:0900-2100,7:0900-2100');
INSERT INTO venue_attrs VALUES (8, 7, '0303', '', '', '地下鉄御堂筋線 梅田駅 徒歩2分');
INSERT INTO venue_attrs VALUES (9, 1, '0101', '', '', '[img:icon_yuubin][img:icon_yuucho]');
INSERT INTO venue_attrs VALUES (9, 2, '0201', '', '', '1:0900-1700,2:0900-1700,3:0900-1700,4:0900-1700,5:0900-1700');
INSERT INTO venue_attrs VALUES (9, 3, '0202', '', '', '1:0900-1600,2:0900-1600,3:0900-1600,4:0900-1600,5:0900-1600');

CREATE TABLE venue_codes (code_type TEXT, code_id TEXT, value TEXT);
INSERT INTO venue_codes VALUES ('H', '0101', 'サービス');
INSERT INTO venue_codes VALUES ('H', '0201', '郵便窓口');
INSERT INTO venue_codes VALUES ('H', '0202', '貯金窓口');
INSERT INTO venue_codes VALUES ('H', '0203', '保険窓口');
INSERT INTO venue_codes VALUES ('H', '0204', 'ゆうゆう窓口');
INSERT INTO venue_codes VALUES ('H', '0205', 'ATM');
INSERT INTO venue_codes VALUES ('H', '0301', '駐車場');
INSERT INTO venue_codes VALUES ('H', '0302', 'お知らせ');
INSERT INTO venue_codes VALUES ('H', '0303', '最寄駅');
INSERT INTO venue_codes VALUES ('D', 'D001', 'あり（2台）');
INSERT INTO venue_codes VALUES ('D', 'D002', 'なし');

CREATE TABLE venue_plugins (venue_id INTEGER, key TEXT, data BLOB, text TEXT, no INTEGER);

CREATE TABLE area (id TEXT PRIMARY KEY, name TEXT, path TEXT, latitude REAL, longitude REAL, level INTEGER);
INSERT INTO area VALUES ('13', '東京都', '/13/', 35.689500, 139.691700, 1);
INSERT INTO area VALUES ('13101', '千代田区', '/13/13101/', 35.694000, 139.753600, 2);
INSERT INTO area VALUES ('13103', '港区', '/13/13103/', 35.658500, 139.746000, 2);
INSERT INTO area VALUES ('13104', '新宿区', '/13/13104/', 35.693800, 139.703400, 2);
INSERT INTO area VALUES ('27', '大阪府', '/27/', 34.686300, 135.520000, 1);
INSERT INTO area VALUES ('27127', '大阪市北区', '/27/27127/', 34.704000, 135.497500, 2);
INSERT INTO area VALUES ('27128', '大阪市中央区', '/27/27128/', 34.681300, 135.509700, 2);

CREATE TABLE station (station_id TEXT PRIMARY KEY, station_name TEXT, line_id TEXT, line_name TEXT, area_id TEXT, line_sort INTEGER, station_sort INTEGER, latitude REAL, longitude REAL);
INSERT INTO station VALUES ('9930204', '三田', '99302', '都営三田線', '13', 2, 4, 35.648400, 139.748500);
INSERT INTO station VALUES ('9930201', '内幸町', '99302', '都営三田線', '13', 2, 1, 35.669700, 139.755400);
INSERT INTO station VALUES ('9930203', '芝公園', '99302', '都営三田線', '13', 2, 3, 35.654300, 139.750000);
INSERT INTO station VALUES ('9930202', '御成門', '99302', '都営三田線', '13', 2, 2, 35.661300, 139.751400);
INSERT INTO station VALUES ('1130201', '新橋', '11302', 'JR山手線', '13', 1, 1, 35.666300, 139.758400);
INSERT INTO station VALUES ('1130202', '浜松町', '11302', 'JR山手線', '13', 1, 2, 35.655500, 139.757100);
INSERT INTO station VALUES ('1130203', '田町', '11302', 'JR山手線', '13', 1, 3, 35.645700, 139.747600);
INSERT INTO station VALUES ('9961801', '梅田', '99618', '御堂筋線', '27', 1, 1, 34.702500, 135.495900);
INSERT INTO station VALUES ('9961802', '淀屋橋', '99618', '御堂筋線', '27', 1, 2, 34.692500, 135.501100);
INSERT INTO station VALUES ('9961803', '本町', '99618', '御堂筋線', '27', 1, 3, 34.682200, 135.500900);
INSERT INTO station VALUES ('9961804', '心斎橋', '99618', '御堂筋線', '27', 1, 4, 34.674900, 135.501000);
